/*
 * Keeps the root, title and button of a row layout; the caption passed last is dropped, so title
 * is the only text view callers can reach.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class TextButtonRowBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final MaterialButton button;

    public TextButtonRowBinding(ConstraintLayout root, TextView title, MaterialButton button,
                                TextView caption) {
        this.root = root;
        this.title = title;
        this.button = button;
    }
}
