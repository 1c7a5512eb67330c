package app.core.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the field's text to the callback when the keyboard's done action fires; other actions are
 * left to the field.
 */
public final class DoneActionListener implements TextView.OnEditorActionListener {
    private final Function1<String, Unit> onDone;

    public DoneActionListener(Function1<String, Unit> onDone) {
        this.onDone = onDone;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false leaves every other action to the field's default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // The key event is not consulted; only the action id decides.
        this.onDone.invoke(view.getText().toString());
        // Returning true consumes the action.
        return true;
    }
}
