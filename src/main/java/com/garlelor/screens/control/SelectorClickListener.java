/*
 * One click listener serves two selector screens. owner is either a TouchSelectorFragment or a
 * TapSelectorFragment, and index picks the option: 0 for selectorOn and 1 for selectorOff. A click
 * checks that option and writes a new TouchProfile to the owner's view model. The new profile
 * changes only the setting that screen controls and keeps the other one from the current profile,
 * then the listener navigates up.
 */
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
     * 0 marks the "on" option and 1 marks the "off" option; any other value makes onClick throw
     * NullPointerException through throw null.
     */
    public final int index;
    public final Object owner;

    @Override
    public final void onClick(View it) {
        // The owner type is tested first, so for index 0 or 1, any owner that is not a
        // TouchSelectorFragment is cast to TapSelectorFragment.
        if (owner instanceof TouchSelectorFragment) {
            onTouchSelectorClick();
            return;
        }
        TapSelectorFragment screen;
        switch (index) {
            case 0:
                screen = (TapSelectorFragment) owner;
                // Assumes the fragment's view still exists; checkNotNull fails once onDestroyView has cleared the
                // binding.
                RadioChoiceBinding binding = screen.binding;
                Intrinsics.checkNotNull(binding);
                binding.selectorOn.setChecked(true);
                // On the tap screen, choosing "on" turns tap on and keeps touch as it is: with
                // touch enabled the profile becomes HYBRID_WITH_TAP_TOUCH, and without it
                // HYBRID_WITH_TAP.
                if (screen.getViewModel().getTouchProfile().isTouchEnabled()) {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_WITH_TAP_TOUCH);
                } else {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_WITH_TAP);
                }
                ((NavController) screen.navController.getValue()).navigateUp();
                break;

            case 1:
                screen = (TapSelectorFragment) owner;
                RadioChoiceBinding outBinding = screen.binding;
                Intrinsics.checkNotNull(outBinding);
                outBinding.selectorOff.setChecked(true);
                // Choosing "off" drops tap but keeps touch: with touch enabled the profile becomes
                // HYBRID_WITH_TOUCH, and without it HYBRID_DISABLED.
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

    public SelectorClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    private void onTouchSelectorClick() {
        TouchProfile touchProfile;
        switch (this.index) {
            case 0: {
                TouchSelectorFragment fragment = (TouchSelectorFragment) this.owner;
                RadioChoiceAltBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                CheckedTextView selectorOn = binding.selectorOn;
                Intrinsics.checkNotNullExpressionValue(selectorOn, "binding.selectorOn");
                selectorOn.setChecked(true);
                // The touch screen mirrors the tap screen: touch is turned on, and tap is kept
                // from hasTap, so with tap the profile is HYBRID_WITH_TAP_TOUCH, and without it
                // HYBRID_WITH_TOUCH.
                if (fragment.getViewModel().getTouchProfile().hasTap()) {
                    touchProfile = TouchProfile.HYBRID_WITH_TAP_TOUCH;
                } else {
                    touchProfile = TouchProfile.HYBRID_WITH_TOUCH;
                }
                fragment.getViewModel().setTouchProfile(touchProfile);
                ((NavController) fragment.navController.getValue()).navigateUp();
                return;
            }
            case 1: {
                TouchSelectorFragment fragment = (TouchSelectorFragment) this.owner;
                RadioChoiceAltBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                CheckedTextView selectorOff = binding.selectorOff;
                Intrinsics.checkNotNullExpressionValue(selectorOff, "binding.selectorOff");
                selectorOff.setChecked(true);
                // Turning touch off keeps tap: hasTap gives HYBRID_WITH_TAP, otherwise
                // HYBRID_DISABLED.
                fragment.getViewModel().setTouchProfile(fragment.getViewModel().getTouchProfile().hasTap() ? TouchProfile.HYBRID_WITH_TAP : TouchProfile.HYBRID_DISABLED);
                ((NavController) fragment.navController.getValue()).navigateUp();
                return;
            }
            default:
                throw null;
        }
    }
}
