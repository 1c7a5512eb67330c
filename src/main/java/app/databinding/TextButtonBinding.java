/*
 * Keeps the root and button of a label-and-button layout; the label passed between them is
 * dropped.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class TextButtonBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;

    public TextButtonBinding(ConstraintLayout root, TextView label, MaterialButton button) {
        this.root = root;
        this.button = button;
    }
}
