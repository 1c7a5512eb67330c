/*
 * Inflates the receipt layout, binds its views, and gives the screen one working control: a button
 * that passes a back press to the host activity. The three lifecycle methods share the binding
 * field: onCreateView sets it, onViewCreated reads it to attach the click listener, and
 * onDestroyView clears it. The listener setup therefore depends on onCreateView having already
 * returned a view.
 */
package com.garlelor.screens.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;

import app.databinding.ButtonGuideBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Confirms that the offline message was sent.
 */
public final class OfflineReceiptFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView; use it only while the view exists.
     */
    public ButtonGuideBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view =
                inflater.inflate(R.layout.chat_offline_receipt_fragment, container, false);

        // Each view is looked up in turn, and id is updated before every lookup, so when the chain
        // falls through, id holds the first view that is absent. For example, if close is found
        // but guide_bottom is not, id is still R.id.guide_bottom and the exception names it.
        int id = R.id.close;
        MaterialButton close = view.findViewById(id);
        if (close != null) {
            id = R.id.guide_bottom;
            Guideline guideBottom = view.findViewById(id);
            if (guideBottom != null) {
                id = R.id.guide_top;
                Guideline guideTop = view.findViewById(id);
                if (guideTop != null) {
                    id = R.id.headline;
                    TextView headline = view.findViewById(id);
                    if (headline != null) {
                        id = R.id.hint;
                        TextView hint = view.findViewById(id);
                        if (hint != null) {
                            id = R.id.response;
                            TextView response = view.findViewById(id);
                            if (response != null) {
                                // The inflated root is cast to ConstraintLayout, so the layout's
                                // top element must be one, or this line throws ClassCastException.
                                ButtonGuideBinding newBinding = new ButtonGuideBinding(
                                        (ConstraintLayout) view, close, guideBottom,
                                        guideTop, headline, hint, response
                                );
                                binding = newBinding;
                                Intrinsics.checkNotNullExpressionValue(newBinding,
                                        "ChatOfflineReceiptFragme…  .also { _binding = it }");
                                return newBinding.root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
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
        // Close the receipt by going back.
        ButtonGuideBinding outBinding = binding;
        // onViewCreated runs after onCreateView has returned, so binding should be set here; if it
        // is not, checkNotNull throws a NullPointerException.
        Intrinsics.checkNotNull(outBinding);
        outBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getActivity returns null once the fragment is detached, and in that case the tap
                // does nothing.
                ComponentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

}
