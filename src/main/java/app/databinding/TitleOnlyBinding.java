/*
 * Keeps only the root, discarding both text views passed to the constructor, title and hidden.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TitleOnlyBinding {
    public final ConstraintLayout root;

    public TitleOnlyBinding(ConstraintLayout root, TextView title, TextView hidden) {
        this.root = root;
    }
}
