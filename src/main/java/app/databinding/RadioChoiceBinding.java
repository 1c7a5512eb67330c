/*
 * Holds the off and on checked options of a selector layout with its root. Both are
 * CheckedTextView, so passing them in swapped order compiles and reverses them;
 * RadioChoiceAltBinding takes the same argument types in the same order and differs only in
 * parameter names.
 */
package app.databinding;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class RadioChoiceBinding {
    public final ConstraintLayout root;
    public final CheckedTextView selectorOff;
    public final CheckedTextView selectorOn;

    /**
     * Only the two checked options are stored; the divider, guidelines, radio group, panel and title
     * are dropped.
     */
    public RadioChoiceBinding(ConstraintLayout root, ImageView divider1, Guideline guideBottom,
                              Guideline guideTop, CheckedTextView selectorOff,
                              CheckedTextView selectorOn, RadioGroup selectorOptions, LinearLayout selectorPanel,
                              TextView selectorTitle) {
        this.root = root;
        this.selectorOff = selectorOff;
        this.selectorOn = selectorOn;
    }
}
