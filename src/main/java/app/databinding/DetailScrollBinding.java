/*
 * Holds the views of a scrolling detail layout so callers can set its texts and reach its button.
 * The constructor keeps every argument except the header layout, storing each in the field of the
 * same name.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

public final class DetailScrollBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final MaterialButton button;
    public final TextView subtitle;
    public final NestedScrollView scroll;
    public final TextView label;
    public final TextView value;
    public final ImageView icon;
    public final TextView caption;

    /**
     * Title, subtitle, label, value and caption are all TextView, so two of them passed in swapped
     * order still compile; only position decides which field each lands in.
     */
    public DetailScrollBinding(ConstraintLayout root, ConstraintLayout header, TextView title,
                               MaterialButton button, TextView subtitle, NestedScrollView scroll,
                               TextView label, TextView value, ImageView icon, TextView caption) {
        this.root = root;
        this.title = title;
        this.button = button;
        this.subtitle = subtitle;
        this.scroll = scroll;
        this.label = label;
        this.value = value;
        this.icon = icon;
        this.caption = caption;
    }
}
