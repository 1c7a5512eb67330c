/*
 * Binds the views of the home screen from an already inflated root, exposing audio, control and
 * settings buttons, a battery readout for each side and a faulty-pairing text. The static bind
 * method looks each kept view up by id, passes null for the views the constructor throws away, and
 * relies on the constructor's positional mapping to land each lookup in the right field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garlelor.R;
import com.garlelor.screens.AutoStartTextView;
import com.google.android.material.button.MaterialButton;

public final class LargeScreenBinding {
    public final ConstraintLayout root;
    public final MaterialButton audio;
    public final View batteryLeft;
    public final TextView batteryLeftLabel;
    public final AutoStartTextView batteryLeftLooking;
    public final View batteryRight;
    public final TextView batteryRightLabel;
    public final AutoStartTextView batteryRightLooking;
    public final MaterialButton control;
    public final TextView faultyPairing;
    public final MaterialButton settings;

    /**
     * Twenty-two positional parameters feed eleven fields. Many share View, TextView or
     * MaterialButton, so a value in the wrong slot compiles and ends up in the wrong field.
     */
    public LargeScreenBinding(ConstraintLayout root, MaterialButton audio, ConstraintLayout panel,
                              View batteryLeft, TextView batteryLeftLabel, AutoStartTextView batteryLeftLooking,
                              View ruleOne, TextView batteryRightLabel, AutoStartTextView batteryRightLooking,
                              MaterialButton control, View ruleTwo, View ruleThree,
                              View ruleFour, View ruleFive, TextView faultyPairing,
                              Guideline startGuide, Guideline endGuide, ImageView chip,
                              MaterialButton cta, MaterialButton alt, Space space,
                              Space space2) {
        this.root = root;
        this.audio = audio;
        this.batteryLeft = batteryLeft;
        this.batteryLeftLabel = batteryLeftLabel;
        this.batteryLeftLooking = batteryLeftLooking;
        // The batteryRight field takes ruleOne; the other rule views are dropped.
        this.batteryRight = ruleOne;
        this.batteryRightLabel = batteryRightLabel;
        this.batteryRightLooking = batteryRightLooking;
        this.control = control;
        this.faultyPairing = faultyPairing;
        // The settings field takes alt, while cta is accepted but never stored.
        this.settings = alt;
    }

    /**
     * Binds the home screen's layout; the views this binding drops are not looked up.
     */
    public static LargeScreenBinding bind(View root) {
        // Position seven (ruleOne) receives the battery_right lookup and position twenty (alt)
        // receives the settings lookup, so both reach the fields named after them. The cast
        // requires root to be a ConstraintLayout, and any id missing from the layout leaves its
        // field null.
        return new LargeScreenBinding((ConstraintLayout) root, root.findViewById(R.id.audio), null,
                root.findViewById(R.id.battery_left), root.findViewById(R.id.battery_left_label),
                root.findViewById(R.id.battery_left_looking), root.findViewById(R.id.battery_right),
                root.findViewById(R.id.battery_right_label), root.findViewById(R.id.battery_right_looking),
                root.findViewById(R.id.control), null, null, null, null, root.findViewById(R.id.faulty_pairing),
                null, null, null, null, root.findViewById(R.id.settings), null, null);
    }
}
