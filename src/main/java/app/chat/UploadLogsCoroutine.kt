/*
 * Uploads a fresh dump of the debug logs into the chat. The session store is cleared and the logs
 * are dumped to a file, which is sent through the chat provider while each progress callback posts
 * an Attachment to the view model's uploadProgress. After the send starts, the message list is
 * rebuilt from the current chat state. If no file was dumped or the send returns null, uploadError
 * is posted instead.
 */
package app.chat

import util.live.updateValue
import android.app.Application
import app.ValueHolder
import app.chat.model.Attachment
import java.io.File
import zendesk.chat.FileUploadListener

class UploadLogsCoroutine(private val viewModel: ChatViewModel) {
    suspend operator fun invoke() {
        val appContext = viewModel.getApplication<Application>()

        viewModel.sessionStore.clear(appContext)
        val logDumpFile = viewModel.sessionStore.dumpLogs(appContext)
        if (logDumpFile != null) {
            val fileName = logDumpFile.name
            val timeInMillis = System.currentTimeMillis()

            val zendeskFilePush = viewModel.providers.chatProvider().sendFile(logDumpFile, object : FileUploadListener {
                // Progress is the bytes sent divided by the total as a float, so 512 of 2048 gives
                // 0.25. Every callback reuses the file name and the timestamp taken before the
                // send.
                override fun onProgress(tokenFileId: String, fileSendingProgress: Long, uploadFileSize: Long) {
                    viewModel.uploadProgress.updateValue(
                        Attachment(
                            id = tokenFileId,
                            timestamp = timeInMillis,
                            file = logDumpFile,
                            size = uploadFileSize,
                            progress = fileSendingProgress.div(uploadFileSize.toFloat()),
                            name = fileName
                        )
                    )
                }
            })

            viewModel.providers.chatProvider().chatState?.let { state ->
                ChatViewModel.handleChatState(viewModel, state)
            }

            if (zendeskFilePush != null) {
                return
            }
        }
        viewModel.uploadError.updateValue(ValueHolder("upload_error"))
    }
}

// The attachment with the names this file gives its fields; the Java constructor takes no named
// arguments.
private fun Attachment(id: String, timestamp: Long, file: File, size: Long, name: String, progress: Float) =
    app.chat.model.Attachment(id, timestamp, null, file, size, name, progress)
