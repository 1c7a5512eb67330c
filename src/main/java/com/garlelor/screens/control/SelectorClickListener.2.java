package com.garlelor.screens.control;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.navigation.NavController;

import app.databinding.RadioChoiceAltBinding;
import app.device2.TouchProfile;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves both options; index picks the branch (0 for on, 1 for off), and owner
 * must be a TouchSelectorFragment.
 */
public final class SelectorClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public SelectorClickListener(int i, Object obj) {
        this.index = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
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
                // The result of this call is not used.
                checkedTextView2.isChecked();
                touchSelectorFragment2.getViewModel().setTouchProfile(touchSelectorFragment2.getViewModel().getTouchProfile().hasTap() ? TouchProfile.HYBRID_WITH_TAP : TouchProfile.HYBRID_DISABLED);
                ((NavController) touchSelectorFragment2.navController.getValue()).navigateUp();
                return;
            default:
                // Any index other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
