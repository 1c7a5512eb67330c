/*
 * Checks two pieces of the chat list: the size label an attachment shows, and the view type the
 * adapter gives each item once refreshItems has put messages and attachments in order.
 */
package app.chat

import app.auth.EmptyHolder
import app.chat.model.Attachment
import app.chat.model.Message
import app.chat.model.Sender
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatAdapterTest {

    /**
     * Only the size varies between attachments, so each label depends on that number alone.
     */
    private fun attachment(size: Long) = Attachment("f", 3, null, File("log.txt"), size, "log.txt", 1f)

    @Test
    fun attachmentSizeLabelsUseSiUnits() {
        // 1000 bytes still reads in bytes, and 999,950 bytes, which is 999.95 kB, shows as "1.0
        // MB" rather than "1000.0 kB".
        assertEquals(listOf("512 B", "1000 B", "1.5 kB", "1.0 MB", "1.5 MB"),
            listOf(512L, 1000L, 1500L, 999_950L, 1_500_000L).map { attachment(it).sizeLabel.value })
    }

    @Test
    fun viewTypesFollowTheEntryAndSenderInTimeOrder() {
        val adapter = ChatAdapter(RuntimeEnvironment.getApplication(), EmptyHolder())
        // The items go in out of order; the expected types follow their second constructor
        // arguments 1, 2 and 3.
        adapter.refreshItems(listOf(Message("a", 2, "reply", Sender.AGENT), Message("c", 1, "hi", Sender.CLIENT), attachment(10)))
        assertEquals(listOf(3, 2, 1), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }
}
