package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SwitchSettingsBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final TextView subtitle;
    public final TextView caption;
    public final SwitchMaterial firstSwitch;
    public final TextView label;
    public final MaterialButton button;
    public final TextView status;
    public final SwitchMaterial secondSwitch;

    /**
     * Most text views, the four image views, the guideline and the scroll view are dropped; only
     * fields listed above are kept.
     */
    public SwitchSettingsBinding(ConstraintLayout root, ImageView icon, ImageView arrow,
                                 ImageView gap, ImageView tail, TextView title, TextView body,
                                 Guideline endGuide, TextView value, TextView note,
                                 TextView subtitle, TextView hint, TextView detail,
                                 TextView caption, TextView meta, SwitchMaterial toggle,
                                 NestedScrollView scroll, TextView inner, TextView help,
                                 TextView footer, MaterialButton button, TextView status,
                                 SwitchMaterial secondToggle) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        // The firstSwitch field takes toggle and label takes inner, so the names differ from the
        // parameters.
        this.firstSwitch = toggle;
        this.label = inner;
        this.button = button;
        this.status = status;
        this.secondSwitch = secondToggle;
    }
}
