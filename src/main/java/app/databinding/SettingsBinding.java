package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Stored fields follow constructor order, skipping every parameter not kept.
 */
public final class SettingsBinding {
    public final ConstraintLayout root;
    public final MaterialButtonToggleGroup toggleGroup;
    public final MaterialButton primaryButton;
    public final ConstraintLayout panel;
    public final MaterialButton secondaryButton;
    public final TextView statusText;
    public final SwitchMaterial toggleSwitch;
    public final TextView detailText;
    public final TextView summaryText;
    public final MaterialButton actionButton;
    public final ConstraintLayout footerPanel;
    public final TextView footerTitle;
    public final TextView footerText;
    public final MaterialButton footerButton;

    /**
     * Of thirty-five parameters only fourteen are stored; the eight labels, icon, guidelines, the
     * start and end text views, footer label, scroll view and footerExtra are dropped. Many
     * adjacent parameters share type TextView or MaterialButton, so a positional mix-up compiles
     * silently; keep argument order exactly as declared.
     */
    public SettingsBinding(ConstraintLayout root, MaterialButtonToggleGroup toggleGroup,
                           TextView labelOne, TextView labelTwo, TextView labelThree,
                           TextView labelFour, TextView labelFive, TextView labelSix,
                           TextView labelSeven, MaterialButton primaryButton,
                           ConstraintLayout panel, MaterialButton secondaryButton,
                           ImageView icon, TextView labelEight, TextView statusText,
                           SwitchMaterial toggleSwitch, TextView detailText, Guideline startGuide,
                           Guideline endGuide, TextView summaryText, MaterialButton actionButton,
                           ConstraintLayout footerPanel, TextView footerLabel, TextView footerTitle,
                           TextView detailStart, TextView detailEnd, TextView actionStart,
                           TextView actionEnd, TextView iconStart, TextView iconEnd,
                           TextView summaryStart, TextView footerText,
                           MaterialButton footerButton, NestedScrollView scroll,
                           TextView footerExtra) {
        this.root = root;
        this.toggleGroup = toggleGroup;
        this.primaryButton = primaryButton;
        this.panel = panel;
        this.secondaryButton = secondaryButton;
        this.statusText = statusText;
        this.toggleSwitch = toggleSwitch;
        this.detailText = detailText;
        this.summaryText = summaryText;
        this.actionButton = actionButton;
        this.footerPanel = footerPanel;
        this.footerTitle = footerTitle;
        this.footerText = footerText;
        this.footerButton = footerButton;
    }
}
