/*
 * Holds a constraint-layout root and its one material button; the constructor also takes two
 * guidelines and three text views but keeps none of them.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

public final class ButtonGuideBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;

    public ButtonGuideBinding(ConstraintLayout root, MaterialButton button, Guideline middleGuide,
                              Guideline endGuide, TextView first, TextView second, TextView third) {
        this.root = root;
        this.button = button;
    }
}
