/*
 * Shows the live chat. Messages and upload progress come from a view model shared with the
 * activity and flow into a list adapter, which reports positions to scroll to. The view binding
 * exists only between onCreateView and onDestroyView, so each binding!! here assumes the view is
 * alive. Connection status changes move to the offline or receipt screens. The text field drives
 * both the send button's state and sendMessage, which forwards non-blank text to the view model.
 */
package com.garlelor.screens.chat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ValueHolder
import app.auth.EmptyHolder
import app.chat.ChatAdapter
import app.chat.ChatViewModel
import app.chat.model.Status
import app.databinding.SearchListBinding
import app.util.OnSendListener
import com.garlelor.GarlelorApplication
import com.garlelor.R
import timber.log.Timber

class OnlineFragment : Fragment() {

    /**
     * Scoped to the activity, so its state outlives this fragment's view and instance.
     */
    private val viewModel: ChatViewModel by activityViewModels()

    private val thumbnailLoader: EmptyHolder by lazy {
        (requireActivity().application as GarlelorApplication).thumbnailLoader.value
    }

    /**
     * Lazy and held by the fragment, so one adapter and its items survive a destroyed and
     * recreated view; it is first touched in onViewCreated, once the fragment is attached.
     */
    private val adapter by lazy { ChatAdapter(requireContext(), thumbnailLoader) }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment keeps no reference to a
     * view that is gone.
     */
    private var binding: SearchListBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.chat_online_fragment, container, false)
        return SearchListBinding.bind(root).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated ${viewModel.messages.value?.size}")

        viewModel.messages.observe(viewLifecycleOwner) { ledger ->

            Timber.d("onLedgerChange ${ledger.size}")

            val index = adapter.refreshItems(ledger)
            // A null index leaves the scroll position as it is.
            if (index != null) {
                binding!!.chat.scrollToPosition(index)
            }
        }

        viewModel.uploadProgress.observe(viewLifecycleOwner) { progress ->

            val index = adapter.upsertItem(progress)
            // Only progress on the last row scrolls, so an update to an earlier row does not pull
            // the list away from where the user is.
            if (index == adapter.itemCount - 1) {
                binding!!.chat.scrollToPosition(index)
            }
        }

        // The chat screen follows the connection: the offline form while no agent is online, the
        // receipt once an offline message was sent; a failed connection is told.
        viewModel.connectionStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                Status.OFFLINE -> findNavController().navigate(R.id.toChatOffline)
                Status.OFFLINE_MESSAGE_SENT -> findNavController().navigate(R.id.toChatReceipt)
                Status.ERROR ->
                    Toast.makeText(requireContext(), R.string.chat_connection_failed, Toast.LENGTH_LONG).show()
                else -> Unit
            }
        }

        // A failed log upload is told once, not again to the next view.
        viewModel.uploadError.observe(viewLifecycleOwner) {
            if (!it.changed) {
                it.changed = true
                Toast.makeText(requireContext(), R.string.upload_error, Toast.LENGTH_LONG).show()
            }
        }

        // A fresh ValueHolder on each click makes every tap a new event even though the payload is
        // always Unit.
        binding!!.toggle.setOnClickListener { viewModel.logsUploadEvent.value = ValueHolder(Unit) }

        binding!!
            .send
            .setOnClickListener {
                sendMessage(binding!!.message.text.toString())
            }

        // Set from the current text, which may be restored after the view is recreated, because
        // the watcher below fires only on later edits.
        binding!!
            .send
            .isEnabled = binding!!
            .message
            .text
            .isNullOrBlank().not()

        binding!!
            .message
            .setOnEditorActionListener(
                OnSendListener { content ->
                    sendMessage(content)
                }
            )

        binding!!
            .message
            .addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        binding!!
                            .send
                            .isEnabled = s
                            .isNullOrBlank()
                            .not()
                    }

                    override fun afterTextChanged(s: Editable?) = Unit
                }
            )

        with(binding!!.chat) {
            adapter = this@OnlineFragment.adapter
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false).apply {
                    orientation = LinearLayoutManager.VERTICAL
                    // New rows fill from the bottom, so a short chat sits just above the input.
                    stackFromEnd = true
                }
        }
    }

    private fun sendMessage(text: String) {
        // Blank input is dropped here as well, since the keyboard send action does not depend on
        // the button being enabled.
        if (text.isBlank()) return

        viewModel.sendMessage(text)

        // Clearing the field fires the text watcher, which disables the send button again.
        binding!!.message.setText(null)
    }

    companion object {

        const val UNSET_INDEX = 0
    }
}
