/*
 * Holds a constraint-layout root with a title, a subtitle and an AutoStartImageView, storing each
 * argument in its same-named field; title and subtitle share a type, so their order matters.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlelor.screens.AutoStartImageView;

public final class ImageTextBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final TextView subtitle;
    public final AutoStartImageView image;

    public ImageTextBinding(ConstraintLayout root, TextView title, TextView subtitle,
                            AutoStartImageView image) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
    }
}
