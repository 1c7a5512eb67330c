/*
 * Wraps a file row whose LinearLayout root holds a label, a name, a progress view, a progress
 * layout and a shaped thumbnail. The static inflate method builds the row and fills all five child
 * fields by id, while the constructor wraps views that already exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlelor.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Exposes every view it receives, including the progress and shaped thumbnail.
 */
public final class ShapedImageCardBinding {
    public final LinearLayout root;
    public final TextView label;
    public final TextView name;
    public final View progress;
    public final ConstraintLayout progressLayout;
    public final ShapeableImageView thumbnail;

    /**
     * Parameter order matches field order, so callers must pass progress before progressLayout and
     * thumbnail.
     */
    public ShapedImageCardBinding(LinearLayout root, TextView label, TextView name,
                                  View progress, ConstraintLayout progressLayout, ShapeableImageView thumbnail) {
        this.root = root;
        this.label = label;
        this.name = name;
        this.progress = progress;
        this.progressLayout = progressLayout;
        this.thumbnail = thumbnail;
    }

    /**
     * Inflates a chat file row (chat_file_layout).
     */
    public static ShapedImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToParent goes straight to inflate, and the returned view is cast to LinearLayout
        // before the lookups run against it.
        View root = inflater.inflate(R.layout.chat_file_layout, parent, attachToParent);
        // Label and name are both TextView, so only their order keeps them apart; an id absent
        // from the layout leaves that field null.
        return new ShapedImageCardBinding((LinearLayout) root, root.findViewById(R.id.label),
                root.findViewById(R.id.name), root.findViewById(R.id.progress),
                root.findViewById(R.id.progress_layout), root.findViewById(R.id.thumbnail));
    }
}
