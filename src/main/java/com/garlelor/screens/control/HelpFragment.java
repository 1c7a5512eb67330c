/*
 * Shows a scrollable help screen whose button opens a RestoreControlsDialog through the parent
 * fragment manager. onCreateView binds the layout and stores the binding, onViewCreated uses it to
 * attach the click listener, and onDestroyView drops it. The binding is therefore valid only while
 * the view exists.
 */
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

import kotlin.jvm.internal.Intrinsics;

/**
 * Offers the user to restore the controls.
 * This view launches `ConfirmDialog`.
 */
public final class HelpFragment extends Fragment {

    public static final int DEFAULT_VALUE;

    /**
     * Set in onCreateView and cleared in onDestroyView; valid only while the view exists.
     */
    public ScrollButtonBinding binding;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view =
                inflater.inflate(R.layout.control_help_fragment, container, false);
        // Views are found one by one, and id is reassigned before every lookup, so when the chain
        // falls through it names the first missing view. For example, if guide_bottom and
        // guide_top exist but restore does not, id is R.id.restore at the throw.
        int id = R.id.guide_bottom;
        Guideline guideBottom = view.findViewById(id);
        if (guideBottom != null) {
            id = R.id.guide_top;
            Guideline guideTop = view.findViewById(id);
            if (guideTop != null) {
                id = R.id.restore;
                MaterialButton restore = view.findViewById(id);
                if (restore != null) {
                    id = R.id.scroll;
                    NestedScrollView scroll = view.findViewById(id);
                    if (scroll != null) {
                        id = R.id.title;
                        TextView title = view.findViewById(id);
                        if (title != null) {
                            // The root is cast to ConstraintLayout, so the layout file's top
                            // element must be that type, or this line throws ClassCastException.
                            ScrollButtonBinding newBinding = new ScrollButtonBinding(
                                    (ConstraintLayout) view,
                                    guideBottom, guideTop, restore, scroll, title);
                            binding = newBinding;
                            Intrinsics.checkNotNullExpressionValue(newBinding,
                                    "ControlHelpFragmentBindi…  .also { _binding = it }");
                            ConstraintLayout root = newBinding.root;
                            Intrinsics.checkNotNullExpressionValue(root,
                                    "ControlHelpFragmentBindi…t }\n                .root");
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the numeric id is turned into its resource
        // name so the message identifies the view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Prompt the user to restore the controls.
        ScrollButtonBinding outBinding = binding;
        // onViewCreated follows onCreateView, so binding is normally set here; checkNotNull throws
        // a NullPointerException if it is not.
        Intrinsics.checkNotNull(outBinding);
        outBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A new RestoreControlsDialog is created on each tap and added to the parent
                // fragment manager under the tag "ConfirmDialog", so the dialog is managed by the
                // same manager that holds this fragment.
                int value = HelpFragment.DEFAULT_VALUE;
                (new RestoreControlsDialog())
                        .show(getParentFragmentManager(), "ConfirmDialog");
            }
        });
    }

}
