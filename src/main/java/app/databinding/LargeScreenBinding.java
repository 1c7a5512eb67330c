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
    public final MaterialButton button;
    public final View divider;
    public final TextView title;
    public final AutoStartTextView description;
    public final View separator;
    public final TextView subtitle;
    public final AutoStartTextView detail;
    public final MaterialButton primaryButton;
    public final TextView heading;
    public final MaterialButton settings;

    /**
     * The panel, guidelines, chip and both spaces are also dropped. Several same-typed
     * MaterialButton and View parameters sit side by side, so argument order alone decides which
     * view each field gets.
     */
    public LargeScreenBinding(ConstraintLayout root, MaterialButton button, ConstraintLayout panel,
                              View divider, TextView title, AutoStartTextView description,
                              View ruleOne, TextView subtitle, AutoStartTextView detail,
                              MaterialButton primaryButton, View ruleTwo, View ruleThree,
                              View ruleFour, View ruleFive, TextView heading,
                              Guideline startGuide, Guideline endGuide, ImageView chip,
                              MaterialButton cta, MaterialButton alt, Space space,
                              Space space2) {
        this.root = root;
        this.button = button;
        this.divider = divider;
        this.title = title;
        this.description = description;
        // The separator field takes ruleOne; the other rule views are dropped.
        this.separator = ruleOne;
        this.subtitle = subtitle;
        this.detail = detail;
        this.primaryButton = primaryButton;
        this.heading = heading;
        // The settings field takes alt, while cta is accepted but never stored.
        this.settings = alt;
    }

    /**
     * Binds the home screen's layout; the views this binding drops are not looked up.
     */
    public static LargeScreenBinding bind(View root) {
        return new LargeScreenBinding((ConstraintLayout) root, root.findViewById(R.id.audio), null,
                root.findViewById(R.id.battery_left), root.findViewById(R.id.battery_left_label),
                root.findViewById(R.id.battery_left_looking), root.findViewById(R.id.battery_right),
                root.findViewById(R.id.battery_right_label), root.findViewById(R.id.battery_right_looking),
                root.findViewById(R.id.control), null, null, null, null, root.findViewById(R.id.faulty_pairing),
                null, null, null, null, root.findViewById(R.id.settings), null, null);
    }
}
