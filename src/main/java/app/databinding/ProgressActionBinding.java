/*
 * Keeps the icon, action button and progress bar of a constraint-layout screen along with its
 * root, so callers can show progress and respond to the button. The text view, end guideline and
 * last text view passed to the constructor are not stored.
 */
package app.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

public final class ProgressActionBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView icon;
    public final MaterialButton button;
    public final ProgressBar progress;

    public ProgressActionBinding(ConstraintLayout root, AppCompatImageView icon, TextView text,
                                 Guideline endGuide, MaterialButton button, ProgressBar progress,
                                 TextView hidden) {
        this.root = root;
        this.icon = icon;
        this.button = button;
        this.progress = progress;
    }
}
