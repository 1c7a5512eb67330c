/*
 * Keeps only the root and the button of a scrolling layout; the two guidelines, the
 * NestedScrollView and the trailing text view are accepted by the constructor for position and
 * then dropped.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

public final class ScrollButtonBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;

    public ScrollButtonBinding(ConstraintLayout root, Guideline startGuide, Guideline endGuide,
                               MaterialButton button, NestedScrollView scroll,
                               TextView second) {
        this.root = root;
        this.button = button;
    }
}
