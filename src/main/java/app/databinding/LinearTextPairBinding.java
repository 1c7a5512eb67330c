package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a linear row's root and its two text views.
 */
public final class LinearTextPairBinding {
    public final LinearLayout root;
    public final TextView title;
    public final TextView subtitle;

    /**
     * Each argument is stored unchanged; nothing here checks for null.
     */
    public LinearTextPairBinding(LinearLayout root, TextView title, TextView subtitle) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
    }
}
