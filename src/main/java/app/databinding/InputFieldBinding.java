/*
 * Keeps only the root and the text input of a form field; the two guidelines, the TextInputLayout
 * wrapper and a further text view are accepted by the constructor but discarded.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFieldBinding {
    public final ConstraintLayout root;
    public final TextInputEditText input;

    public InputFieldBinding(ConstraintLayout root, Guideline startGuide, Guideline endGuide,
                             TextInputEditText input, TextInputLayout layout, TextView hidden) {
        this.root = root;
        this.input = input;
    }
}
