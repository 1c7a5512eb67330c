package app.util

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** Hands the field's text to onSend when the keyboard's send action is pressed. */
class OnSendListener(private val onSend: (String) -> Unit) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Every other action returns false, leaving it to the field.
        if (actionId != EditorInfo.IME_ACTION_SEND) return false
        onSend(view.text.toString())
        // Returning true consumes the send action.
        return true
    }
}
