/*
 * Keeps the root and button of a small layout; the left and right text views passed after the
 * button are accepted for position only and not stored.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class SingleButtonBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;

    public SingleButtonBinding(ConstraintLayout root, MaterialButton button, TextView leftText,
                               TextView rightText) {
        this.root = root;
        this.button = button;
    }
}
