package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
}
