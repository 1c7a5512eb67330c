package app.databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Callers must pass firstInput before the guideline and the inputs in positional order, since
 * types alone don't catch a swap.
 */
public final class EditFormBinding {
    public final ConstraintLayout root;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final MaterialButton submitButton;

    /**
     * The guideline, three text views and the material text view are dropped; only the root, the
     * three inputs and the submit button are kept.
     */
    public EditFormBinding(ConstraintLayout root, EditText firstInput, Guideline topGuide,
                           TextView fourthText, TextView filler, EditText secondInput,
                           EditText thirdInput, MaterialButton submitButton, TextView fifthText,
                           MaterialTextView sixthText) {
        this.root = root;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.submitButton = submitButton;
    }
}
