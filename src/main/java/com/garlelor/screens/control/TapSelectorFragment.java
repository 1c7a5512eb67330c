/*
 * Presents two checkable options that turn tap input on or off. onCreateView binds the layout, and
 * onViewCreated checks the option that matches the current profile. onViewCreated also gives each
 * option a SelectorClickListener, which stores the new profile and navigates up. The nav
 * controller and view model are both lazy and are resolved on first use. The binding lives from
 * onCreateView to onDestroyView and is also read by SelectorClickListener.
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
import androidx.navigation.fragment.NavHostFragment;

import com.garlelor.R;

import app.databinding.RadioChoiceBinding;
import app.touch.TouchViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class TapSelectorFragment extends Fragment {

    /**
     * Wraps NavHostFragment.findNavController and resolves it on the first getValue;
     * SelectorClickListener casts the value to NavController to navigate up after a choice.
     */
    public final Lazy navController;

    /**
     * Built with createViewModelLazy from the store and factory providers passed in the
     * constructor; the TouchViewModel is obtained only when getViewModel first reads it, which
     * happens in onViewCreated.
     */
    public final Lazy viewModel;

    /**
     * Non-null only between onCreateView and onDestroyView; SelectorClickListener reads it too, so
     * a click after onDestroyView would fail its checkNotNull.
     */
    public RadioChoiceBinding binding;

    public final TouchViewModel getViewModel() {
        return (TouchViewModel) viewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view =
                inflater.inflate(R.layout.control_tap_selector_fragment, container, false);
        // Lookups run in order, and id is set before each one, so when a view is absent the
        // exception names the first missing one. For example, if divider1 and both guides are
        // found but selector_off is not, id is R.id.selector_off at the throw.
        int id = R.id.divider1;
        ImageView divider1 = view.findViewById(id);
        if (divider1 != null) {
            id = R.id.guide_bottom;
            Guideline guideBottom = view.findViewById(id);
            if (guideBottom != null) {
                id = R.id.guide_top;
                Guideline guideTop = view.findViewById(id);
                if (guideTop != null) {
                    id = R.id.selector_off;
                    CheckedTextView selectorOff =
                            view.findViewById(id);
                    if (selectorOff != null) {
                        id = R.id.selector_on;
                        CheckedTextView selectorOn =
                                view.findViewById(id);
                        if (selectorOn != null) {
                            id = R.id.selector_options;
                            RadioGroup selectorOptions =
                                    view.findViewById(id);
                            if (selectorOptions != null) {
                                id = R.id.selectorPanel;
                                LinearLayout selectorPanel =
                                        view.findViewById(id);
                                if (selectorPanel != null) {
                                    id = R.id.selector_title;
                                    TextView selectorTitle = view
                                            .findViewById(id);
                                    if (selectorTitle != null) {
                                        // The root is cast to ConstraintLayout, so the layout's
                                        // top element must be one, or this line throws
                                        // ClassCastException.
                                        RadioChoiceBinding newBinding = new RadioChoiceBinding(
                                                (ConstraintLayout) view, divider1,
                                                guideBottom, guideTop, selectorOff, selectorOn,
                                                selectorOptions, selectorPanel, selectorTitle);
                                        binding = newBinding;
                                        Intrinsics.checkNotNullExpressionValue(newBinding,
                                                "ControlTapSelectorFragme…  .also { _binding = it }");
                                        ConstraintLayout root = newBinding.root;
                                        Intrinsics.checkNotNullExpressionValue(root,
                                                "ControlTapSelectorFragme… = it }\n            .root");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; the numeric id is turned into its resource
        // name for the message.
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
        // The profile is read once, when the view is created, so the checked state reflects the
        // profile at that moment; later changes show only on the next onViewCreated.
        boolean tapIsOnByDefault = getViewModel().getTouchProfile().isTapEnabled();

        // Check the option that matches whether tap is currently enabled.
        RadioChoiceBinding outBinding = binding;
        Intrinsics.checkNotNull(outBinding);
        // Exactly one option is checked: if isTapEnabled is true, selectorOn is checked and
        // selectorOff is cleared, and the reverse if it is false.
        outBinding.selectorOn.setChecked(tapIsOnByDefault);
        outBinding = binding;
        Intrinsics.checkNotNull(outBinding);
        outBinding.selectorOff.setChecked(!tapIsOnByDefault);

        outBinding = binding;
        Intrinsics.checkNotNull(outBinding);
        // Index 0 and index 1 select the "on" and "off" cases in SelectorClickListener; no other
        // index is valid there.
        outBinding.selectorOn.setOnClickListener(new SelectorClickListener(0, this));
        outBinding = binding;
        Intrinsics.checkNotNull(outBinding);
        outBinding.selectorOff.setOnClickListener(new SelectorClickListener(1, this));
    }

    public TapSelectorFragment() {
        // The local class captures this fragment. Because lazy defers it, findNavController runs
        // only when a click first needs it, after the fragment is attached inside a
        // NavHostFragment.
        final class NavControllerProvider extends
                Lambda<NavController> implements Function0<NavController> {
            @Override
            public NavController invoke() {
                return NavHostFragment.findNavController(TapSelectorFragment.this);
            }

            public NavControllerProvider() {
                super(0);
            }

        }
        this.navController = LazyKt.lazy(new NavControllerProvider());

        // createViewModelLazy calls its providers only when the lazy is first read, so nothing
        // here touches the activity while the fragment is still being constructed.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(
                TapSelectorFragment.this, Reflection.getOrCreateKotlinClass(TouchViewModel.class),
                new TouchSelectorStoreProvider(this),
                new TouchSelectorFactoryProvider(this));
    }
}
