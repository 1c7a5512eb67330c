package com.garlelor.screens.control;

import android.view.View;

import androidx.navigation.NavController;

import app.databinding.RadioChoiceBinding;
import app.device2.TouchProfile;

import l.q.b.g_2;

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
                g_2.c(binding);
                binding.secondOption.setChecked(true);
                if (screen.getViewModel().getTouchProfile().isTouchEnabled()) {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_WITH_TAP_TOUCH);
                } else {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_WITH_TAP);
                }
                ((NavController) screen.navController.getValue()).f();
                break;

            // Turns tap off: with touch enabled the profile becomes HYBRID_WITH_TOUCH, otherwise
            // HYBRID_DISABLED.
            case 1:
                screen = (TapSelectorFragment) owner;
                RadioChoiceBinding outBinding = screen.binding;
                g_2.c(outBinding);
                outBinding.firstOption.setChecked(true);
                if (screen.getViewModel().getTouchProfile().isTouchEnabled()) {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_WITH_TOUCH);
                } else {
                    screen.getViewModel()
                            .setTouchProfile(TouchProfile.HYBRID_DISABLED);
                }
                ((NavController) screen.navController.getValue()).f();
                break;

            default:
                throw null;
        }

    }

    public SelectorClickListener(int i, Object tapSelectorFragment) {
        this.index = i;
        this.owner = tapSelectorFragment;
    }

}
