/*
 * Holds the state of a support chat screen. On creation it connects the chat providers, tags the
 * visitor with the app and firmware versions, and subscribes to connection and chat-state changes
 * through one shared ObservationScope. Connection failures are posted to connectionStatus as
 * Status.ERROR. Each chat-state change is turned by handleChatState into the list of Message and
 * Attachment items posted to messages. Sending text and uploading the log dump run as coroutines
 * in viewModelScope; the upload starts when a value is posted to logsUploadEvent, and onCleared
 * cancels the shared scope before disconnecting.
 */
package app.chat

import util.live.updateValue
import android.app.Application
import app.ValueHolder
import app.auth.AppPreferences
import app.auth.DebugReport
import app.chat.model.Attachment
import app.chat.model.Item
import app.chat.model.Message
import app.chat.model.Sender
import app.chat.model.Status
import java.io.File
import com.garlelor.GarlelorApplication
import com.garlelor.R
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import zendesk.chat.ChatLog
import zendesk.chat.ChatParticipant
import zendesk.chat.ChatState
import zendesk.chat.ConnectionStatus
import zendesk.chat.ObservationScope
import zendesk.chat.Providers
import zendesk.chat.VisitorInfo

class ChatViewModel(application: Application) : AndroidViewModel(application) {

    val providers: Providers by lazy { (application as GarlelorApplication).chatProviders() }
    private val prefs: AppPreferences by lazy { (application as GarlelorApplication).preferences }
    val sessionStore: DebugReport by lazy { (application as GarlelorApplication).debugReport }
    /**
     * Every provider observer below is registered with this one scope, so the single cancel in
     * onCleared stops all of them.
     */
    private var observationScope = ObservationScope()

    /**
     * This is read once at construction. It is the text of the placeholder agent message shown
     * while the chat has no logs.
     */
    private val englishOnlyNotice = application.getString(R.string.please_type_your_message_in_english)
    val messages = MutableLiveData<List<Item>>()
    @JvmField val uploadProgress = MutableLiveData<Item>()
    @JvmField val connectionStatus = MutableLiveData<Status>()

    /**
     * Each post to logsUploadEvent starts a new log upload (see init). uploadError is posted by
     * UploadLogsCoroutine when no file could be dumped or sent.
     */
    val logsUploadEvent = MutableLiveData<ValueHolder<Unit>>()
    val uploadError = MutableLiveData<ValueHolder<String>>()

    init {
        providers.connectionProvider().connect()
        // The chat is requested only once the connection reports AUTHENTICATED, and account
        // changes are then observed under the same scope. FAILED and UNREACHABLE post
        // Status.ERROR, and every other status leaves connectionStatus unchanged.
        providers.connectionProvider().observeConnectionStatus(observationScope) { it ->
            with(this@ChatViewModel) {
                when (it) {
                    ConnectionStatus.AUTHENTICATED -> {
                        providers.chatProvider().requestChat()
                        providers.accountProvider().observeAccount(observationScope, AccountStatusObserver(this))
                    }
                    ConnectionStatus.FAILED, ConnectionStatus.UNREACHABLE -> connectionStatus.value = Status.ERROR
                    else -> return@observeConnectionStatus
                }
            }
        }

        // The chat's upload toggle asks for the log dump; each ask uploads it anew.
        logsUploadEvent.observeForever { viewModelScope.launch { UploadLogsCoroutine(this@ChatViewModel)() } }

        // The visitor info is set to an empty build, and then two tags are added. They are the
        // fixed app version and the last known device firmware, or "Never connected!" when no
        // firmware version has been stored.
        providers.profileProvider().setVisitorInfo(VisitorInfo.builder().build(), null)
        providers.profileProvider().addVisitorTags(
            listOf(
                "App Version: 3.6.2",
                "FW Version: ${
                    prefs.lastKnownDeviceVersion().let { firmwareVersion ->
                        if (firmwareVersion == null) {
                            "Never connected!"
                        } else {
                            firmwareVersion
                        }
                    }
                }"
            ),
            null
        )

        // Each chat-state change rebuilds the whole messages list through handleChatState.
        providers.chatProvider().observeChatState(observationScope) {
            handleChatState(this@ChatViewModel, it)
        }
    }

    /**
     * The shared scope is cancelled before disconnecting, so no connection, account or chat-state
     * callback reaches this view model after it is cleared.
     */
    override fun onCleared() {
        observationScope.cancel()
        providers.connectionProvider().disconnect()
    }

    /** Sends the text to the chat and shows it at once as the client's message. */
    fun sendMessage(text: String) {
        viewModelScope.launch(block = SendMessageCoroutine(this, text, null) as suspend CoroutineScope.() -> Unit)
    }


    companion object {
        /**
         * This is static so UploadLogsCoroutine can refresh the list from the provider's current
         * state. It replaces messages with a list built from all chat logs rather than appending
         * to the list.
         */
        @JvmStatic
        fun handleChatState(viewModel: ChatViewModel, state: ChatState) {
            Timber.d("onChatStateChange: ${state.chatLogs.size}")
            if (state.chatLogs.isNotEmpty()) {
                viewModel.messages.updateValue(
                    state
                        .chatLogs
                        .mapNotNull { chatLog ->
                            when (chatLog.type) {
                                // Only agent and visitor messages are kept, mapped to Sender.AGENT
                                // and Sender.CLIENT. A log from any other participant, or one
                                // whose cast fails, becomes null and is dropped by mapNotNull.
                                ChatLog.Type.MESSAGE -> (chatLog as? ChatLog.Message)?.let { message ->
                                    when (message.chatParticipant) {
                                        ChatParticipant.AGENT -> Message(
                                            id = message.id,
                                            timestamp = message.createdTimestamp,
                                            text = message.message,
                                            user = Sender.AGENT
                                        )
                                        ChatParticipant.VISITOR -> Message(
                                            id = message.id,
                                            timestamp = message.createdTimestamp,
                                            text = message.message,
                                            user = Sender.CLIENT
                                        )
                                        else -> null
                                    }
                                }
                                // An attachment is listed only when its file is present, and it is
                                // shown with progress 1f as complete. The partial values sent by
                                // UploadLogsCoroutine go to uploadProgress instead. Any other log
                                // type is dropped.
                                ChatLog.Type.ATTACHMENT_MESSAGE -> (chatLog as? ChatLog.AttachmentMessage)?.let { message ->
                                    message
                                        .attachment
                                        .file
                                        ?.let { file ->
                                            Attachment(
                                                id = message.id,
                                                timestamp = message.createdTimestamp,
                                                file = file,
                                                size = message.attachment.size,
                                                name = message.attachment.name,
                                                progress = 1f
                                            )
                                        }
                                }
                                else -> null
                            }
                        }
                )
            } else {
                // With no logs at all, the list holds just the English-only notice as an agent
                // message with an empty id and timestamp 0.
                viewModel.messages.updateValue(
                    listOf(Message(id = "", timestamp = 0L, text = viewModel.englishOnlyNotice, user = Sender.AGENT))
                )
            }
        }
    }
}

// The chat items with the names this file gives their fields; the Java constructors take no named
// arguments.
private fun Message(id: String, timestamp: Long, text: String, user: Sender) =
    app.chat.model.Message(id, timestamp, text, user)

private fun Attachment(id: String, timestamp: Long, file: File, size: Long, name: String, progress: Float) =
    app.chat.model.Attachment(id, timestamp, null, file, size, name, progress)
