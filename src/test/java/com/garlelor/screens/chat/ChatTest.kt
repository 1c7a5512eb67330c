/*
 * Drives the chat screens of the running app against ChatStandIn, whose account is set online or
 * offline before the app starts. Online, the list shows the notice row, then sent messages and an
 * agent reply in order, with the send button following the text field; a log upload has its row
 * label captured at each progress step. Offline, a form leaves only while connected, then leads to
 * a receipt and back home. Rows are read from the views the RecyclerView has laid out.
 */
package com.garlelor.screens.chat

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatViewModel
import com.garlelor.R
import com.garlelor.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.phone.Phone
import zendesk.chat.ChatStandIn

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    private lateinit var activity: MainActivity

    /** Starts the app with an agent online or not, and opens menu → Chat. */
    private fun openChat(online: Boolean = true): View {
        // Set before the app starts, so the Chat entry opens the online or the offline screen.
        ChatStandIn.setAccountOnline(online)
        activity = Phone.startAtHome()
        // The icon opens the main panel, whose Chat entry is clicked next.
        activity.binding!!.icon.performClick()
        Phone.run(1_000)
        activity.binding!!.mainPanel.chat.performClick()
        Phone.run(1_000)
        return screen()
    }

    /**
     * The view of the fragment the navigation host shows now.
     */
    private fun screen(): View = (activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!.requireView()

    /**
     * Reads only the rows attached to the RecyclerView, in list order; each must hold a view with
     * the given id.
     */
    private fun View.rows(id: Int) = findViewById<RecyclerView>(R.id.chat).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /** Runs the main looper, giving the app's background work real time, until done. */
    private fun waitFor(done: () -> Boolean) {
        // At most 500 rounds of 10 ms, about 5 s of real time; the sleep lets background threads
        // finish, and idle delivers what they posted.
        repeat(500) { if (done()) return; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun onlineChatShowsTheNoticeThenMessagesSentAndTheAgentReplyInOrder() {
        val chat = openChat()
        // Before any message the only row is the notice asking for English.
        assertEquals(listOf(activity.getString(R.string.please_type_your_message_in_english)), chat.rows(R.id.message))
        val message = chat.findViewById<View>(R.id.composer).findViewById<EditText>(R.id.message)
        val send = chat.findViewById<Button>(R.id.send)
        message.setText("   ")
        // Whitespace alone does not enable send.
        assertFalse(send.isEnabled)
        message.setText("Hello")
        assertTrue(send.isEnabled)
        send.performClick()
        message.setText("My left bud is silent")
        // The keyboard's send action sends as the button does.
        message.onEditorAction(EditorInfo.IME_ACTION_SEND)
        ChatStandIn.addAgentMessage("Let's have a look")
        Phone.run(1_000)
        assertEquals(listOf("Hello", "My left bud is silent", "Let's have a look"), chat.rows(R.id.message))
        // Sending clears the field, which disables the button again.
        assertEquals("", message.text.toString())
        assertFalse(send.isEnabled)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode as on a phone: a text file has no thumbnail
    fun logUploadShowsProgressThenTheFile() {
        val chat = openChat()
        // 20,000 characters logged make the log span several upload chunks.
        Log.i("ChatTest", "x".repeat(20_000)) // a log of several upload chunks
        val list: RecyclerView = chat.findViewById(R.id.chat)
        val labels = mutableListOf<String>()
        // The row the list shows for each progress step, as the adapter binds it.
        ViewModelProvider(activity)[ChatViewModel::class.java].uploadProgress.observeForever {
            val adapter = list.adapter!!
            val last = adapter.itemCount - 1
            val row = adapter.createViewHolder(list, adapter.getItemViewType(last)).also { adapter.bindViewHolder(it, last) }
            labels += row.itemView.findViewById<TextView>(R.id.label).text.toString()
        }
        chat.findViewById<View>(R.id.toggle).performClick()
        // Ends when either the file name or a thumbnail is shown.
        waitFor { chat.findViewById<View>(R.id.name)?.isShown == true || chat.findViewById<View>(R.id.thumbnail)?.isShown == true }
        assertTrue(labels.first(), labels.first().startsWith("Uploading "))
        // Exactly one row shows a name.
        val name = chat.rows(R.id.name).single()
        assertTrue(name, name.endsWith(".txt"))
    }

    @Test
    fun offlineFormSendsWithAllFieldsAndItsReceiptGoesBack() {
        val form = openChat(online = false)
        assertEquals(R.id.destination_chat_offline, activity.navController.currentDestination!!.id)
        val send = form.findViewById<Button>(R.id.send)
        form.findViewById<EditText>(R.id.name).setText("Alex")
        form.findViewById<EditText>(R.id.email).setText("alex@example.com")
        // Name and email without a message leave send disabled.
        assertFalse(send.isEnabled)
        form.findViewById<EditText>(R.id.message).setText("My left bud is silent")
        assertTrue(send.isEnabled)
        // With the connection lost the form does not go out, and the form stays.
        val providers = ViewModelProvider(activity)[ChatViewModel::class.java].providers
        // Disconnected, the click sends nothing and the form stays.
        providers.connectionProvider().disconnect()
        send.performClick()
        Phone.run(1_000)
        assertEquals(R.id.destination_chat_offline, activity.navController.currentDestination!!.id)
        providers.connectionProvider().connect()
        send.performClick()
        Phone.run(1_000)
        // single holds because the click while disconnected left no form behind.
        val form0 = ChatStandIn.offlineForms().single()
        assertEquals(listOf("Alex", "alex@example.com", "My left bud is silent"), listOf(form0.visitorInfo.name, form0.visitorInfo.email, form0.message))
        assertEquals(R.id.destination_chat_receipt, activity.navController.currentDestination!!.id)
        // Close on the receipt screen leads home.
        screen().findViewById<Button>(R.id.close).performClick()
        Phone.run(1_000)
        assertEquals(R.id.destination_home, activity.navController.currentDestination!!.id)
    }
}
