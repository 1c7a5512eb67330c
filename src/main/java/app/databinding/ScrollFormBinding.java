/*
 * Keeps the root, a button and one text view of a scrolling layout out of twelve constructor
 * arguments. The stored text is the last argument, not label, value or caption, which are also
 * TextView and sit earlier, so position alone picks the text view that lands in the field.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

public final class ScrollFormBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;
    public final TextView text;

    public ScrollFormBinding(ConstraintLayout root, ImageView icon, ImageView chevron,
                             Guideline startGuide, Guideline endGuide, TextView label,
                             TextView value, MaterialButton button, ScrollView scroll,
                             Space spacer, TextView caption, TextView text) {
        this.root = root;
        this.button = button;
        this.text = text;
    }
}
