/*
 * Keeps the root, error text, RecyclerView and progress bar of a list layout; its constructor
 * matches ProgressListBinding in argument types and order, yet the last text view, footer, is
 * dropped and there is no title field.
 */
package app.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgressListPartialBinding {
    public final ConstraintLayout root;
    public final TextView error;
    public final RecyclerView list;
    public final ProgressBar progress;

    public ProgressListPartialBinding(ConstraintLayout root, TextView error, Guideline startGuide,
                                      Guideline endGuide, RecyclerView list, ProgressBar progress,
                                      TextView footer) {
        this.root = root;
        this.error = error;
        this.list = list;
        this.progress = progress;
    }
}
