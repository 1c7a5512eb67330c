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
    public final CheckedTextView firstOption;
    public final CheckedTextView secondOption;

    /**
     * Only the two checked options are stored; the icon, guidelines, radio group, column and label
     * are dropped.
     */
    public RadioChoiceBinding(ConstraintLayout root, ImageView icon, Guideline startGuide,
                              Guideline endGuide, CheckedTextView firstOption,
                              CheckedTextView secondOption, RadioGroup group, LinearLayout column,
                              TextView label) {
        this.root = root;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }
}
