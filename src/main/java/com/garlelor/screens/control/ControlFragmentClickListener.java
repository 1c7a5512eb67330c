/*
 * Handles every click on the touch-control screen, with type choosing the action and target
 * holding the ControlFragment. Navigation cases only call the fragment's NavController. The mode
 * buttons write a pending profile into TouchViewModel.touchProfile and redraw the panel. Save
 * sends that pending profile to the device repository and Discard drops it, and both end by
 * passing false to hybridEnabled. The ear-detection case writes the device and hybridFlags
 * together, so the switch stays the inverse of the stored flag.
 */
package com.garlelor.screens.control;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;

import com.garlelor.R;

import app.databinding.SettingsBinding;
import app.device.DeviceViewModel;
import app.device2.TouchProfile;
import app.touch.TouchViewModel;

import util.live.LiveDataHelper;

import kotlin.Unit;

public final class ControlFragmentClickListener implements View.OnClickListener {
    // Selects which view this listener handles, see ControlFragment.onViewCreated
    public final int type;
    /**
     * Each case casts this to ControlFragment, so any other object here fails with
     * ClassCastException.
     */
    public final Object target;

    public ControlFragmentClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Fallbacks used when hybridFlags holds no value and when no profile change is found.
        Boolean tapEnabled = Boolean.FALSE;
        boolean flag = false;
        TouchProfile changedProfile = null;
        switch (this.type) {
            case 0: {
                ControlFragment fragment = (ControlFragment) this.target;
                fragment.getNavController().navigate(R.id.toControlHelp);
                return;
            }
            case 1: {
                ControlFragment fragment = (ControlFragment) this.target;
                TouchProfile currentProfile = fragment.getTouchViewModel().deviceProfile.getValue();
                // An unset device profile becomes UNKNOWN so that isHybrid has an object to be
                // called on.
                if (currentProfile == null) {
                    currentProfile = TouchProfile.UNKNOWN;
                }
                // A device already in a hybrid profile keeps that profile as the pending choice;
                // any other profile starts the hybrid mode from HYBRID_WITH_TAP_TOUCH.
                if (currentProfile.isHybrid()) {
                    fragment.getTouchViewModel().setTouchProfile(currentProfile);
                } else {
                    fragment.getTouchViewModel().setTouchProfile(TouchProfile.HYBRID_WITH_TAP_TOUCH);
                }
                fragment.showHybridPanel();
                return;
            }
            case 2: {
                ControlFragment fragment = (ControlFragment) this.target;
                // CLASSIC is only pending here; nothing reaches the device until Save.
                fragment.getTouchViewModel().setTouchProfile(TouchProfile.CLASSIC);
                fragment.showClassicPanel();
                return;
            }
            case 3: {
                ControlFragment fragment = (ControlFragment) this.target;
                fragment.getNavController().navigate(R.id.toTouchSelector);
                return;
            }
            case 4: {
                ControlFragment fragment = (ControlFragment) this.target;
                // Trace: a flag of true gives newState false, so the device is told tap is off,
                // hybridFlags becomes false and the switch is checked. A null flag counts as
                // false, so the first click turns tap on and unchecks the switch.
                Boolean hybridFlag = fragment.getTouchViewModel().hybridFlags.getValue();
                if (hybridFlag != null) {
                    tapEnabled = hybridFlag;
                }
                boolean newState = !tapEnabled.booleanValue();
                if (!newState) {
                    flag = true;
                }
                TouchViewModel viewModel = fragment.getTouchViewModel();
                DeviceViewModel touchRepo = viewModel.touchRepo;
                // With no repository, only the local flag and the switch change.
                if (touchRepo != null) {
                    touchRepo.setTapEnabled(newState);
                }
                viewModel.hybridFlags.setValue(Boolean.valueOf(newState));
                SettingsBinding binding = fragment.binding;
                SwitchCompat earDetection = binding.earDetection;
                // flag equals the old tap state, matching the inverse rule the type-2 observer
                // applies to hybridFlags.
                earDetection.setChecked(flag);
                return;
            }
            case 5: {
                ControlFragment fragment = (ControlFragment) this.target;
                fragment.getNavController().navigate(R.id.toTapSelector);
                return;
            }
            case 6: {
                ControlFragment fragment = (ControlFragment) this.target;
                fragment.getNavController().navigate(R.id.toFaultyPairing);
                return;
            }
            case 7: {
                ControlFragment fragment = (ControlFragment) this.target;
                TouchViewModel viewModel = fragment.getTouchViewModel();
                // Clearing the pending profile and re-setting deviceProfile to its own value makes
                // its observers fire again, so the panel is redrawn from the device side.
                viewModel.touchProfile = null;
                MutableLiveData<TouchProfile> deviceProfile = viewModel.deviceProfile;
                deviceProfile.setValue(deviceProfile.getValue());
                LiveDataHelper.update(viewModel.hybridEnabled, false);
                return;
            }
            case 8: {
                ControlFragment fragment = (ControlFragment) this.target;
                TouchViewModel viewModel = fragment.getTouchViewModel();
                TouchProfile touchProfile = viewModel.touchProfile;
                if (touchProfile != null) {
                    // Identity comparison: saving the profile the device already reports sends
                    // nothing.
                    if (touchProfile == viewModel.deviceProfile.getValue()) {
                        flag = true;
                    }
                    if (!flag) {
                        changedProfile = touchProfile;
                    }
                    if (changedProfile != null) {
                        DeviceViewModel touchRepo = viewModel.touchRepo;
                        Unit unit;
                        if (touchRepo == null) {
                            unit = null;
                        } else {
                            touchRepo.setTouchProfile(touchProfile);
                            unit = Unit.INSTANCE;
                        }
                        // deviceProfile moves only when a repository took the new profile; with no
                        // repository the choice is simply dropped below.
                        if (unit != null) {
                            viewModel.deviceProfile.setValue(viewModel.touchProfile);
                        }
                    }
                }
                // Reached on every Save path, so Save never leaves a pending profile behind.
                viewModel.touchProfile = null;
                LiveDataHelper.update(viewModel.hybridEnabled, false);
                return;
            }
            default:
                // Any type outside 0 to 8 throws NullPointerException.
                throw null;
        }
    }
}
