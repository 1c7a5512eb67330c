/*
 * Keeps the editable parts of a contact form, the name, email and message inputs and the send
 * button, so callers can read the input and react to sending.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Callers must pass email before the guideline and the inputs in positional order, since
 * types alone don't catch a swap.
 */
public final class EditFormBinding {
    public final ConstraintLayout root;
    public final EditText email;
    public final EditText message;
    public final EditText name;
    public final MaterialButton send;

    /**
     * Of ten arguments only root, email, message, name and send are stored; the guideline,
     * headline, hint, subtitle and toggle are dropped, and name comes after message, not first.
     */
    public EditFormBinding(ConstraintLayout root, EditText email, Guideline guideTop,
                           TextView headline, TextView hint, EditText message,
                           EditText name, MaterialButton send, TextView subtitle,
                           MaterialTextView toggle) {
        this.root = root;
        this.email = email;
        this.message = message;
        this.name = name;
        this.send = send;
    }
}
