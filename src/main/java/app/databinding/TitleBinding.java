/*
 * Keeps only the root; the title and body text views the constructor receives are discarded.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TitleBinding {
    public final ConstraintLayout root;

    public TitleBinding(ConstraintLayout root, TextView title, TextView body) {
        this.root = root;
    }
}
