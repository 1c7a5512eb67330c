package com.garlelor.screens.control;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.navigation.NavController;

import app.databinding.RadioChoiceAltBinding;
import app.databinding.RadioChoiceBinding;
import app.device2.TouchProfile;

import kotlin.jvm.internal.Intrinsics;

/**
 * Updates the touch profile based on user selection.
 */
public final class SelectorClickListener implements View.OnClickListener {

    /**
     * Only 0 and 1 are valid; anything else throws on click.
     */
    public final int index;
    public final Object owner;

    @Override
    public final void onClick(View it) {
        if (owner instanceof TouchSelectorFragment) {
            onTouchSelectorClick();
            return;
        }
        TapSelectorFragment screen;
        // Each branch keeps the current touch setting and changes only whether tap is on.
        switch (index) {
            // Turns tap on: with touch enabled the profile becomes HYBRID_WITH_TAP_TOUCH,
            // otherwise HYBRID_WITH_TAP.
            case 0:
                screen = (TapSelectorFragment) owner;
                // Assumes the fragment's view still exists; g_2.c fails once O has cleared the
                // binding.
                RadioChoiceBinding binding = screen.binding;
                Intrinsics.checkNotNull(binding);
                binding.secondOption.setChecked(true);
                if (screen.getViewModel().getTouchProfile().isTouchEnabled()) {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_WITH_TAP_TOUCH);
                } else {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_WITH_TAP);
                }
                ((NavController) screen.navController.getValue()).navigateUp();
                break;

            // Turns tap off: with touch enabled the profile becomes HYBRID_WITH_TOUCH, otherwise
            // HYBRID_DISABLED.
            case 1:
                screen = (TapSelectorFragment) owner;
                RadioChoiceBinding outBinding = screen.binding;
                Intrinsics.checkNotNull(outBinding);
                outBinding.firstOption.setChecked(true);
                if (screen.getViewModel().getTouchProfile().isTouchEnabled()) {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_WITH_TOUCH);
                } else {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_DISABLED);
                }
                ((NavController) screen.navController.getValue()).navigateUp();
                break;

            default:
                throw null;
        }

    }

    public SelectorClickListener(int i, Object tapSelectorFragment) {
        this.index = i;
        this.owner = tapSelectorFragment;
    }

    /**
     * One listener class serves both options; index picks the branch (0 for on, 1 for off), and owner
     * must be a TouchSelectorFragment.
     */
    private void onTouchSelectorClick() {
        TouchProfile touchProfile;
        switch (this.index) {
            case 0:
                TouchSelectorFragment touchSelectorFragment = (TouchSelectorFragment) this.owner;
                RadioChoiceAltBinding radioChoiceAltBinding = touchSelectorFragment.binding;
                Intrinsics.checkNotNull(radioChoiceAltBinding);
                CheckedTextView checkedTextView = radioChoiceAltBinding.selectorOn;
                Intrinsics.checkNotNullExpressionValue(checkedTextView, "binding.selectorOn");
                checkedTextView.setChecked(true);
                // The tap capability of the current profile is kept: only the touch part of the
                // profile changes.
                if (touchSelectorFragment.getViewModel().getTouchProfile().hasTap()) {
                    touchProfile = TouchProfile.HYBRID_WITH_TAP_TOUCH;
                } else {
                    touchProfile = TouchProfile.HYBRID_WITH_TOUCH;
                }
                // The profile is written before navigating up, so the previous screen reads the
                // new value.
                touchSelectorFragment.getViewModel().setTouchProfile(touchProfile);
                ((NavController) touchSelectorFragment.navController.getValue()).navigateUp();
                return;
            case 1:
                TouchSelectorFragment touchSelectorFragment2 = (TouchSelectorFragment) this.owner;
                RadioChoiceAltBinding radioChoiceAltBinding2 = touchSelectorFragment2.binding;
                Intrinsics.checkNotNull(radioChoiceAltBinding2);
                CheckedTextView checkedTextView2 = radioChoiceAltBinding2.selectorOff;
                Intrinsics.checkNotNullExpressionValue(checkedTextView2, "binding.selectorOff");
                checkedTextView2.setChecked(true);
                touchSelectorFragment2.getViewModel().setTouchProfile(touchSelectorFragment2.getViewModel().getTouchProfile().hasTap() ? TouchProfile.HYBRID_WITH_TAP : TouchProfile.HYBRID_DISABLED);
                ((NavController) touchSelectorFragment2.navController.getValue()).navigateUp();
                return;
            default:
                // Any index other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
