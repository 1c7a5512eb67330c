/*
 * Has the same argument shape as TextButtonBinding, keeping root and button while the text view in
 * second place is dropped; the two classes stay separate types.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class TextButtonCardBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;

    public TextButtonCardBinding(ConstraintLayout root, TextView text, MaterialButton button) {
        this.root = root;
        this.button = button;
    }
}
