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
 * Exposes every view it receives, including the divider and shaped image.
 */
public final class ShapedImageCardBinding {
    public final LinearLayout root;
    public final TextView title;
    public final TextView subtitle;
    public final View divider;
    public final ConstraintLayout container;
    public final ShapeableImageView image;

    /**
     * Parameter order matches field order, so callers must pass divider before container and
     * image.
     */
    public ShapedImageCardBinding(LinearLayout root, TextView title, TextView subtitle,
                                  View divider, ConstraintLayout container, ShapeableImageView image) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.divider = divider;
        this.container = container;
        this.image = image;
    }

    /**
     * Inflates a chat file row (chat_file_layout).
     */
    public static ShapedImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_file_layout, parent, attachToParent);
        return new ShapedImageCardBinding((LinearLayout) root, root.findViewById(R.id.label),
                root.findViewById(R.id.name), root.findViewById(R.id.progress),
                root.findViewById(R.id.progress_layout), root.findViewById(R.id.thumbnail));
    }
}
