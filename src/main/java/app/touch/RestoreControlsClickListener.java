/*
 * Handles the buttons of RestoreControlsDialog. The positive button resets touch controls to the
 * default profile and navigates back to the control screen; the negative button only closes the
 * dialog.
 */
package app.touch;

import android.content.DialogInterface;

import androidx.navigation.NavController;

import app.device.DeviceViewModel;
import app.device2.TouchProfile;

import com.garlelor.R;

import util.live.LiveDataHelper;

public final class RestoreControlsClickListener implements DialogInterface.OnClickListener {
    // 0 restores the default touch controls, 1 dismisses the dialog.
    public final int action;
    public final Object owner;

    public RestoreControlsClickListener(final int action, final Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (1 != action) {
            if (action == 0) {
                // Reading the lazy view model here is its first use, so the view model is created
                // or fetched on the first click.
                final TouchViewModel viewModel = (TouchViewModel) ((RestoreControlsDialog) owner).viewModel.getValue();
                final TouchProfile profile = TouchProfile.HYBRID_WITH_TAP_TOUCH;
                // touchRepo is null when no device is bound; each device call is guarded, so the
                // reset still runs without a device.
                final DeviceViewModel touchRepo = viewModel.touchRepo;
                if (touchRepo != null) {
                    touchRepo.setTouchProfile(profile);
                }
                final DeviceViewModel currentRepo = viewModel.touchRepo;
                if (currentRepo != null) {
                    currentRepo.setTapEnabled(false);
                }
                // The local view model state is reset independently of the device, so the screen
                // shows the default profile with hybrid and tap off, before popping back to
                // destination_control without removing that destination.
                viewModel.touchProfile = null;
                viewModel.deviceProfile.setValue(profile);
                viewModel.hybridFlags.setValue(Boolean.FALSE);
                LiveDataHelper.update(viewModel.hybridEnabled, Boolean.FALSE);
                ((NavController) ((RestoreControlsDialog) owner).navController.getValue()).popBackStack(R.id.destination_control, false);
            }
            else {
                throw null;
            }
        }
        else {
            ((RestoreControlsDialog) owner).dismiss();
        }
    }
}
