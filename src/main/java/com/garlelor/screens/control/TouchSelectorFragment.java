/*
 * Shows a two-option on/off selector for the touch setting and reflects the current value held by
 * an activity-scoped TouchViewModel. onCreateView inflates the layout, resolves each required
 * child view and wraps them in a RadioChoiceAltBinding stored in binding. onViewCreated then reads
 * the touch profile, checks one of the two options and attaches a click listener to each.
 * onDestroyView drops the binding, so binding is non-null only between onCreateView and
 * onDestroyView, and the null checks in onViewCreated rely on that order.
 */
package com.garlelor.screens.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import app.databinding.RadioChoiceAltBinding;
import app.touch.TouchViewModel;

import com.garlelor.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class TouchSelectorFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views of a
     * destroyed hierarchy.
     */
    public RadioChoiceAltBinding binding;
    /**
     * Resolved on the first getViewModel call, not at construction. Store and factory both come
     * from the activity, so one TouchViewModel instance is shared with any fragment of that
     * activity that requests it, and it survives this fragment being recreated.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TouchViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
    /**
     * Looks up the NavController on first use only, because findNavController needs the fragment
     * to sit inside a navigation host.
     */
    public final Lazy navController = LazyKt.lazy(new NavControllerProvider());

    /**
     * Creates or fetches the view model on first call; the providers call requireActivity, so this
     * fails if the fragment is not attached.
     */
    public final TouchViewModel getViewModel() {
        return (TouchViewModel) this.viewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.control_touch_selector_fragment, container, false);
        // Each lookup first stores its id in id, so if that view is missing, the exception below
        // names the id that failed.
        int id = R.id.divider1;
        ImageView divider1 = view.findViewById(R.id.divider1);
        if (divider1 != null) {
            id = R.id.guide_bottom;
            Guideline guideBottom = view.findViewById(R.id.guide_bottom);
            if (guideBottom != null) {
                id = R.id.guide_top;
                Guideline guideTop = view.findViewById(R.id.guide_top);
                if (guideTop != null) {
                    id = R.id.selector_off;
                    CheckedTextView selectorOff = view.findViewById(R.id.selector_off);
                    if (selectorOff != null) {
                        id = R.id.selector_on;
                        CheckedTextView selectorOn = view.findViewById(R.id.selector_on);
                        if (selectorOn != null) {
                            id = R.id.selector_options;
                            RadioGroup selectorOptions = view.findViewById(R.id.selector_options);
                            if (selectorOptions != null) {
                                id = R.id.selectorPanel;
                                LinearLayout selectorPanel = view.findViewById(R.id.selectorPanel);
                                if (selectorPanel != null) {
                                    id = R.id.selector_title;
                                    TextView selectorTitle = view.findViewById(R.id.selector_title);
                                    if (selectorTitle != null) {
                                        // The cast assumes the layout's top element is a
                                        // ConstraintLayout; any other root throws
                                        // ClassCastException here.
                                        RadioChoiceAltBinding newBinding = new RadioChoiceAltBinding((ConstraintLayout) view, divider1, guideBottom, guideTop, selectorOff, selectorOn, selectorOptions, selectorPanel, selectorTitle);
                                        this.binding = newBinding;
                                        // checkNotNullExpressionValue throws NullPointerException
                                        // if its value is null; the text is only the message.
                                        Intrinsics.checkNotNullExpressionValue(newBinding, "ControlTouchSelectorFrag…  .also { _binding = it }");
                                        ConstraintLayout root = newBinding.root;
                                        Intrinsics.checkNotNullExpressionValue(root, "ControlTouchSelectorFrag… = it }\n            .root");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; id still holds the id of that view.
        String resourceName = view.getResources().getResourceName(id);
        // getResourceName gives the full package, type and entry name, so the message points at
        // the exact view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super; the next view creation builds a fresh binding.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Example: if isTouchEnabled is true, selectorOn is checked and selectorOff unchecked; if
        // false, the reverse, so one option starts checked.
        boolean isTouchEnabled = getViewModel().getTouchProfile().isTouchEnabled();
        RadioChoiceAltBinding selectorOnBinding = this.binding;
        // checkNotNull throws NullPointerException if binding is null; onCreateView sets it, and
        // the framework calls onCreateView before this method.
        Intrinsics.checkNotNull(selectorOnBinding);
        CheckedTextView selectorOn = selectorOnBinding.selectorOn;
        Intrinsics.checkNotNullExpressionValue(selectorOn, "binding.selectorOn");
        selectorOn.setChecked(isTouchEnabled);
        RadioChoiceAltBinding selectorOffBinding = this.binding;
        Intrinsics.checkNotNull(selectorOffBinding);
        CheckedTextView selectorOff = selectorOffBinding.selectorOff;
        Intrinsics.checkNotNullExpressionValue(selectorOff, "binding.selectorOff");
        selectorOff.setChecked(!isTouchEnabled);
        RadioChoiceAltBinding onListenerBinding = this.binding;
        Intrinsics.checkNotNull(onListenerBinding);
        // Index 0 tags the listener on the on option and index 1 the one on the off option; both
        // get this fragment as owner.
        onListenerBinding.selectorOn.setOnClickListener(new SelectorClickListener(0, this));
        RadioChoiceAltBinding offListenerBinding = this.binding;
        Intrinsics.checkNotNull(offListenerBinding);
        offListenerBinding.selectorOff.setOnClickListener(new SelectorClickListener(1, this));
    }

    /**
     * An inner class, so invoke can reach the enclosing fragment through
     * TouchSelectorFragment.this.
     */
    public final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {
        public NavControllerProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public NavController invoke() {
            return FragmentKt.findNavController(TouchSelectorFragment.this);
        }
    }
}
