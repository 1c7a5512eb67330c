/*
 * Keeps the root and button of a panel layout; the two text views passed ahead of the button are
 * accepted for position only and then dropped.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonPanelBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;

    public ButtonPanelBinding(ConstraintLayout root, TextView first, TextView second,
                              MaterialButton button) {
        this.root = root;
        this.button = button;
    }
}
