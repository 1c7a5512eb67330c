package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ViewPairPanelBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final View divider;

    /**
     * The panel, label and subtitle are accepted but not stored.
     */
    public ViewPairPanelBinding(ConstraintLayout root, TextView title, View divider,
                                ConstraintLayout panel, TextView label, TextView subtitle) {
        this.root = root;
        this.title = title;
        this.divider = divider;
    }
}
