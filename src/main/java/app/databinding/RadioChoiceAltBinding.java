/*
 * Exposes the two checked options of a selector layout, plus its root. The constructor stores
 * firstOption as selectorOff and secondOption as selectorOn, so their order decides which field is
 * which; the icon, guidelines, radio group, column and label are dropped.
 */
package app.databinding;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class RadioChoiceAltBinding {
    public final ConstraintLayout root;
    public final CheckedTextView selectorOff;
    public final CheckedTextView selectorOn;

    public RadioChoiceAltBinding(ConstraintLayout root, ImageView icon, Guideline startGuide,
                                  Guideline endGuide, CheckedTextView firstOption,
                                  CheckedTextView secondOption, RadioGroup group, LinearLayout column,
                                  TextView label) {
        this.root = root;
        this.selectorOff = firstOption;
        this.selectorOn = secondOption;
    }
}
