/*
 * Displays a chat log of messages and file attachments in a RecyclerView, keeping its own list of
 * ChatItem wrappers that refreshItems replaces wholesale and upsertItem edits one entry at a time.
 * Each wrapper derives a view type from its item, which getItemViewType reports and
 * onCreateViewHolder maps to one of three holders, each binding its own layout. Attachment holders
 * show an upload bar while progress is below 1, then load a thumbnail on the adapter's IO
 * coroutine scope and switch to the main thread to show it or fall back to a file name.
 */
package app.chat

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.auth.EmptyHolder
import app.auth.loadThumbnail
import app.chat.model.Attachment
import app.chat.model.Item
import app.chat.model.Message
import app.databinding.ListItemPairBinding
import app.databinding.LinearTextPairBinding
import app.databinding.ShapedImageCardBinding
import com.garlelor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatAdapter(val context: Context, val mediaManager: EmptyHolder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Thumbnail loads run here, off the main thread; each holder keeps the Job it launched so that
     * a rebind can cancel it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Kept in display order; positions passed to the notify calls and returned to callers index
     * into this list.
     */
    private val items = ArrayList<ChatItem>()
    /**
     * Format string filled with the attachment's size label while an upload is in progress.
     */
    private val uploadingFormat = context.getString(R.string.uploading_file_s)
    /**
     * Square bounds, with both sides taken from the same dimension resource, requested for every
     * thumbnail.
     */
    private val thumbnailSize = Size(
        context.resources.getDimensionPixelSize(R.dimen.default_thumbnail_size),
        context.resources.getDimensionPixelSize(R.dimen.default_thumbnail_size)
    )

    /**
     * Lets onBindViewHolder bind any holder through one call without knowing its layout.
     */
    abstract class BaseViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        abstract fun bind(item: Item)
    }

    /**
     * Binds only Message items; any other item leaves the views as they were.
     */
    class ClientViewHolder(val binding: LinearTextPairBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: Item) {
            if (item is Message) {
                binding.message.text = item.text
                binding.timestamp.text = item.describe()
            }
        }
    }

    /**
     * Same fields as the client holder, but inflated from the agent layout.
     */
    class AgentViewHolder(val binding: ListItemPairBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: Item) {
            if (item is Message) {
                binding.message.text = item.text
                binding.timestamp.text = item.describe()
            }
        }
    }

    /**
     * Inner so it can reach the adapter's scope, context, mediaManager and show/hide helpers;
     * loadJob ties at most one thumbnail load to this holder at a time.
     */
    inner class FileViewHolder(val binding: ShapedImageCardBinding) : BaseViewHolder(binding.root) {

        private var loadJob: Job? = null

        override fun bind(item: Item) {
            if (item is Attachment) {
                // Progress below 1 counts as uploading, so 0.4 fills 40% of the bar's constrained
                // width; 1 or more shows the finished file.
                if (item.progress < 1) {
                    // A thumbnail still loading for the holder's earlier item must not land here.
                    loadJob?.cancel()
                    hideView(binding.name)
                    hideView(binding.thumbnail)
                    showView(binding.label)
                    showView(binding.progressLayout)
                    (binding.progress.layoutParams as ConstraintLayout.LayoutParams).apply {
                        matchConstraintPercentWidth = item.progress
                        binding.progress.layoutParams = this
                    }
                    binding.label.text = uploadingFormat.format(item.sizeLabel.value)
                } else {
                    // Cancels a load started for an earlier item before starting one for this
                    // item.
                    loadJob?.cancel()
                    loadJob = scope.launch {
                        val drawable = mediaManager.loadThumbnail(context, item.file, thumbnailSize)
                        // Views are touched only on the main thread; the load itself ran on IO.
                        withContext(Dispatchers.Main) {
                            if (drawable != null) {
                                binding.thumbnail.setImageDrawable(drawable)
                                hideView(binding.name)
                                showView(binding.thumbnail)
                            } else {
                                // Falls back from the attachment's name to the file's name, then
                                // to a fixed placeholder.
                                binding.name.text = item.name ?: item.file.name ?: "???"
                                showView(binding.name)
                                hideView(binding.thumbnail)
                            }
                        }
                    }
                    // The label and progress bar change right away, while the thumbnail or name
                    // appears only once the load finishes.
                    binding.label.text = item.describe()
                    showView(binding.label)

                    hideView(binding.progressLayout)
                }
            }
        }
    }

    /**
     * Wraps an item with the view type chosen for it and delegates equality to the item, so two
     * lists of wrappers compare equal when their items do.
     */
    private class ChatItem(val data: Item) {
        /**
         * 1 is an attachment, 2 an agent message and 3 a client message; other items get 0, which
         * neither onCreateViewHolder nor onBindViewHolder accepts.
         */
        val viewType = when (data) {
            is Attachment -> 1
            // Sender at ordinal 0 uses the client layout, ordinal 1 the agent layout
            is Message -> when (data.sender.ordinal) {
                0 -> 3
                1 -> 2
                else -> throw NoWhenBranchMatchedException()
            }
            else -> 0
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is ChatItem && data == other.data
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "Data(data=$data)"
        }
    }

    /**
     * Writes visibility only when it changes, skipping redundant sets during rebinding.
     */
    private fun hideView(view: View) {
        if (view.visibility != View.GONE) view.visibility = View.GONE
    }

    private fun showView(view: View) {
        if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
    }

    /**
     * Shows the chat log in time order; returns the last position to scroll to, or null when the
     * log shows no change.
     */
    fun refreshItems(ledger: List<Item>): Int? {
        // Wrapping each item lets the next check compare the new list item by item against the
        // current one.
        val fresh = ledger.sortedWith(TimestampComparator()).map { ChatItem(it) }
        if (fresh == items) return null
        items.clear()
        items.addAll(fresh)
        // The whole list is redrawn because sorting can move any entry.
        notifyDataSetChanged()
        // An empty log returns null; a log of 3 items returns 2.
        return items.lastIndex.takeIf { it >= 0 }
    }

    /** Puts the item in place of the entry with its id, or else adds it last; returns its position. */
    fun upsertItem(item: Item): Int {
        // Matches by id, so an attachment whose progress changed replaces its earlier entry; the
        // list is not re-sorted.
        val index = items.indexOfFirst { it.data.id == item.id }
        if (index < 0) {
            items.add(ChatItem(item))
            notifyItemInserted(items.lastIndex)
            return items.lastIndex
        }
        items[index] = ChatItem(item)
        notifyItemChanged(index)
        return index
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder only creates BaseViewHolder subclasses.
        with(holder as BaseViewHolder) {
            when (item.viewType) {
                1, 2, 3 -> bind(item.data)
                else -> throw IllegalArgumentException("Unexpected view type: ${item.viewType}")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            1 -> FileViewHolder(ShapedImageCardBinding.inflate(layoutInflater, parent, false))
            2 -> AgentViewHolder(ListItemPairBinding.inflate(layoutInflater, parent, false))
            3 -> ClientViewHolder(LinearTextPairBinding.inflate(layoutInflater, parent, false))
            else -> throw IllegalArgumentException("Unexpected view type: $viewType")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
