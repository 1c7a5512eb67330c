package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ListItemPairBinding {
    public final LinearLayout root;
    public final TextView title;
    public final TextView subtitle;

    /**
     * Fields are final, so a binding never points at different views after creation.
     */
    public ListItemPairBinding(LinearLayout root, TextView title, TextView subtitle) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
    }
}
