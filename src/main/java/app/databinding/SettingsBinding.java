/*
 * Binds the views of a settings layout: a button toggle group, two buttons each paired with a
 * panel, an ear detection switch, save and discard buttons and several value texts. The static
 * inflate method creates the layout, looks up each kept view by id and passes null in every slot
 * whose argument the constructor drops, so id names and field names line up one for one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsBinding {
    public final ConstraintLayout root;
    public final MaterialButtonToggleGroup buttons;
    public final MaterialButton classic;
    public final ConstraintLayout classicPanel;
    public final MaterialButton discard;
    public final TextView doubleTapValue;
    public final SwitchMaterial earDetection;
    public final TextView faultyPairing;
    public final TextView help;
    public final MaterialButton hybrid;
    public final ConstraintLayout hybridPanel;
    public final TextView longTouchValue;
    public final TextView panelHint;
    public final MaterialButton save;

    /**
     * Thirty-five positional parameters feed fourteen fields, and every field but root takes a
     * parameter with a different name, such as classic from primaryButton and longTouchValue from
     * footerTitle. Most parameters are TextView or MaterialButton, so a value placed one slot off
     * still compiles.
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
        this.buttons = toggleGroup;
        this.classic = primaryButton;
        this.classicPanel = panel;
        this.discard = secondaryButton;
        this.doubleTapValue = statusText;
        this.earDetection = toggleSwitch;
        this.faultyPairing = detailText;
        this.help = summaryText;
        this.hybrid = actionButton;
        this.hybridPanel = footerPanel;
        this.longTouchValue = footerTitle;
        this.panelHint = footerText;
        this.save = footerButton;
    }

    /**
     * Inflates the touch controls layout; the views this binding drops are not looked up.
     */
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding the view afterward keeps root as the inflated layout
        // rather than the parent, which the ConstraintLayout cast and the id lookups rely on;
        // attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.control_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each lookup sits at the position of the parameter that feeds its like-named field, for
        // example R.id.classic at position ten and R.id.long_touch_value at position twenty-four.
        // findViewById takes its type from the slot, so a view of the wrong class fails with
        // ClassCastException, and an id missing from the layout leaves a null field.
        return new SettingsBinding((ConstraintLayout) root, root.findViewById(R.id.buttons), null, null, null, null,
                null, null, null, root.findViewById(R.id.classic), root.findViewById(R.id.classic_panel),
                root.findViewById(R.id.discard), null, null, root.findViewById(R.id.double_tap_value),
                root.findViewById(R.id.ear_detection), root.findViewById(R.id.faulty_pairing), null, null,
                root.findViewById(R.id.help), root.findViewById(R.id.hybrid), root.findViewById(R.id.hybrid_panel), null,
                root.findViewById(R.id.long_touch_value), null, null, null, null, null, null, null,
                root.findViewById(R.id.panel_hint), root.findViewById(R.id.save), null, null);
    }
}
