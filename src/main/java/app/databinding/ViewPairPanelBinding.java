/*
 * Exposes a hint text and a progress view under a constraint-layout root. The constructor also
 * takes a panel, label and subtitle that it drops, so inflate passes null for those three.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlelor.R;

public final class ViewPairPanelBinding {
    public final ConstraintLayout root;
    public final TextView hint;
    public final View progress;

    public ViewPairPanelBinding(ConstraintLayout root, TextView hint, View progress,
                                ConstraintLayout panel, TextView label, TextView subtitle) {
        this.root = root;
        this.hint = hint;
        this.progress = progress;
    }

    /**
     * Inflates the update progress layout, which has no panel, label or subtitle.
     */
    public static ViewPairPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then adding the view keeps root as the inflated layout for the
        // cast and lookups; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.update_progress_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ViewPairPanelBinding((ConstraintLayout) root, root.findViewById(R.id.hint),
                root.findViewById(R.id.progress), null, null, null);
    }
}
