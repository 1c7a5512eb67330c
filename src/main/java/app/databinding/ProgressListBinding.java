/*
 * Groups a RecyclerView with a progress bar, an error text and a title under one constraint-layout
 * root.
 */
package app.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the root, error text, list, progress bar and title; guidelines are dropped.
 */
public final class ProgressListBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final RecyclerView list;
    public final ProgressBar progress;
    public final TextView error;

    /**
     * Error comes second and title comes last, so the two TextView parameters are told apart only
     * by position.
     */
    public ProgressListBinding(ConstraintLayout root, TextView error, Guideline startGuide,
                               Guideline endGuide, RecyclerView list, ProgressBar progress, TextView title) {
        this.root = root;
        this.title = title;
        this.list = list;
        this.progress = progress;
        this.error = error;
    }
}
