/*
 * Bottom sheet callback for MainActivity that swaps the header icon between close and menu as the
 * sheet expands or hides, and calls hideMenu when the sheet collapses.
 */
package app.main;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.garlelor.R;
import com.garlelor.screens.main.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MainActivity owner;

    public SheetStateCallback(MainActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        AppCompatImageView toggle;
        switch (newState) {
            case BottomSheetBehavior.STATE_EXPANDED:
                toggle = owner.binding.icon;
                toggle.setImageResource(R.drawable.ic_custom_close_24);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                owner.hideMenu();
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                toggle = owner.binding.icon;
                toggle.setImageResource(R.drawable.ic_custom_menu_24);
                break;
            // Dragging, settling and half-expanded states leave the icon and menu unchanged.
            default:
                break;
        }
    }
}
