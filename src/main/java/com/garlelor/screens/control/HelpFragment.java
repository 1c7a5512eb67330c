package com.garlelor.screens.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;

import app.databinding.ScrollButtonBinding;
import app.touch.RestoreControlsDialog;

import l.q.b.g_2;

/**
 * Offers the user to restore the controls.
 * This view launches `ConfirmDialog`.
 */
public final class HelpFragment extends Fragment {

    /**
     * Always 0 and read only into an unused local.
     */
    public static final int DEFAULT_VALUE;

    /**
     * Set in M and cleared in O; valid only while the view exists.
     */
    public ScrollButtonBinding binding;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public View M(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        g_2.e(inflater, "inflater");
        View view =
                inflater.inflate(R.layout.control_help_fragment, container, false);
        // Each lookup records its id first, so the thrown error below names whichever view was
        // missing.
        int id = R.id.guide_bottom;
        Guideline guideBottom = (Guideline) view.findViewById(id);
        if (guideBottom != null) {
            id = R.id.guide_top;
            Guideline guideTop = (Guideline) view.findViewById(id);
            if (guideTop != null) {
                id = R.id.restore;
                MaterialButton restore = (MaterialButton) view.findViewById(id);
                if (restore != null) {
                    id = R.id.scroll;
                    NestedScrollView scroll = (NestedScrollView) view.findViewById(id);
                    if (scroll != null) {
                        id = R.id.title;
                        TextView title = (TextView) view.findViewById(id);
                        if (title != null) {
                            // All five views must be present; the root must be a ConstraintLayout
                            // or the cast fails.
                            ScrollButtonBinding newBinding = new ScrollButtonBinding(
                                    (ConstraintLayout) view,
                                    guideBottom, guideTop, restore, scroll, title);
                            binding = newBinding;
                            g_2.d(newBinding,
                                    "ControlHelpFragmentBindi…  .also { _binding = it }");
                            ConstraintLayout root = newBinding.root;
                            g_2.d(root,
                                    "ControlHelpFragmentBindi…t }\n                .root");
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing in control_help_fragment.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void O() {
        // Releases the view binding together with the view hierarchy.
        this.G = true;
        binding = null;
    }

    @Override
    public void c0(View view, Bundle savedInstanceState) {
        g_2.e(view, "view");

        // Prompt the user to restore the controls.
        ScrollButtonBinding outBinding = binding;
        g_2.c(outBinding);
        // Every tap shows a new dialog under the tag ConfirmDialog.
        outBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int value = HelpFragment.DEFAULT_VALUE;
                (new RestoreControlsDialog())
                        .v0(i(), "ConfirmDialog");
            }
        });
    }

}
