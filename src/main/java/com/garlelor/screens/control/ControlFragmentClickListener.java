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

/**
 * One listener class serves nine views; the type number picks the action, and any other number
 * throws.
 */
public final class ControlFragmentClickListener implements View.OnClickListener {
    // Selects which view this listener handles, see ControlFragment.onViewCreated
    public final int type;
    public final Object target;

    public ControlFragmentClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Boolean bool = Boolean.FALSE;
        boolean z = false;
        TouchProfile changedProfile = null;
        switch (this.type) {
            case 0:
                ControlFragment controlFragment = (ControlFragment) this.target;
                int defaultFlag = ControlFragment.DEFAULT_FLAG;
                controlFragment.getNavController().navigate(R.id.toControlHelp);
                return;
            case 1:
                ControlFragment controlFragment2 = (ControlFragment) this.target;
                int defaultFlag2 = ControlFragment.DEFAULT_FLAG;
                TouchProfile currentProfile = controlFragment2.getTouchViewModel().deviceProfile.getValue();
                // With no profile known yet, UNKNOWN is used so the hybrid check does not fail on
                // null.
                if (currentProfile == null) {
                    currentProfile = TouchProfile.UNKNOWN;
                }
                // An existing hybrid variant is kept as it is; otherwise the tap-and-touch variant
                // becomes the pending choice.
                if (currentProfile.isHybrid()) {
                    controlFragment2.getTouchViewModel().setTouchProfile(currentProfile);
                } else {
                    controlFragment2.getTouchViewModel().setTouchProfile(TouchProfile.HYBRID_WITH_TAP_TOUCH);
                }
                controlFragment2.showHybridPanel();
                return;
            case 2:
                ControlFragment controlFragment3 = (ControlFragment) this.target;
                int defaultFlag3 = ControlFragment.DEFAULT_FLAG;
                controlFragment3.getTouchViewModel().setTouchProfile(TouchProfile.CLASSIC);
                controlFragment3.showClassicPanel();
                return;
            case 3:
                ControlFragment controlFragment4 = (ControlFragment) this.target;
                int defaultFlag4 = ControlFragment.DEFAULT_FLAG;
                controlFragment4.getNavController().navigate(R.id.toTouchSelector);
                return;
            case 4:
                ControlFragment controlFragment5 = (ControlFragment) this.target;
                int defaultFlag5 = ControlFragment.DEFAULT_FLAG;
                // A missing flag counts as false, so the first toggle turns tap on.
                Boolean bool2 = controlFragment5.getTouchViewModel().hybridFlags.getValue();
                if (bool2 != null) {
                    bool = bool2;
                }
                boolean newState = !bool.booleanValue();
                if (!newState) {
                    // The switch is set to the opposite of the new tap state, matching the
                    // inversion in the hybrid flag observer.
                    z = true;
                }
                TouchViewModel controlViewModel = controlFragment5.getTouchViewModel();
                DeviceViewModel touchRepo = controlViewModel.touchRepo;
                if (touchRepo != null) {
                    // The device write is attempted before the LiveData update, and skipped when
                    // there is no repository; the UI changes either way.
                    touchRepo.setTapEnabled(newState);
                }
                controlViewModel.hybridFlags.setValue(Boolean.valueOf(newState));
                SettingsBinding binding = controlFragment5.binding;
                SwitchCompat switchMaterial = binding.earDetection;
                switchMaterial.setChecked(z);
                return;
            case 5:
                ControlFragment controlFragment6 = (ControlFragment) this.target;
                int defaultFlag6 = ControlFragment.DEFAULT_FLAG;
                controlFragment6.getNavController().navigate(R.id.toTapSelector);
                return;
            case 6:
                ControlFragment controlFragment7 = (ControlFragment) this.target;
                int defaultFlag7 = ControlFragment.DEFAULT_FLAG;
                controlFragment7.getNavController().navigate(R.id.toFaultyPairing);
                return;
            case 7:
                ControlFragment controlFragment8 = (ControlFragment) this.target;
                int defaultFlag8 = ControlFragment.DEFAULT_FLAG;
                TouchViewModel controlViewModel2 = controlFragment8.getTouchViewModel();
                // Discard drops the pending profile, then re-posts the device profile unchanged so
                // observers redraw the panel from the stored value.
                controlViewModel2.touchProfile = null;
                MutableLiveData<TouchProfile> mutableLiveData = controlViewModel2.deviceProfile;
                mutableLiveData.setValue(mutableLiveData.getValue());
                LiveDataHelper.update(controlViewModel2.hybridEnabled, false);
                return;
            case 8:
                ControlFragment controlFragment9 = (ControlFragment) this.target;
                int defaultFlag9 = ControlFragment.DEFAULT_FLAG;
                TouchViewModel controlViewModel3 = controlFragment9.getTouchViewModel();
                TouchProfile touchProfile = controlViewModel3.touchProfile;
                if (touchProfile != null) {
                    // Identity comparison: a pending profile equal to the device's current one is
                    // not sent again.
                    if (touchProfile == controlViewModel3.deviceProfile.getValue()) {
                        z = true;
                    }
                    if (!z) {
                        changedProfile = touchProfile;
                    }
                    if (changedProfile != null) {
                        DeviceViewModel touchRepo2 = controlViewModel3.touchRepo;
                        Unit unit;
                        if (touchRepo2 == null) {
                            unit = null;
                        } else {
                            touchRepo2.setTouchProfile(touchProfile);
                            unit = Unit.INSTANCE;
                        }
                        // The device profile LiveData is updated only when a repository took the
                        // write, so the UI never shows a profile that was not sent.
                        if (unit != null) {
                            controlViewModel3.deviceProfile.setValue(controlViewModel3.touchProfile);
                        }
                    }
                }
                // The pending profile is cleared and the save and discard buttons hidden whether
                // or not anything was written.
                controlViewModel3.touchProfile = null;
                LiveDataHelper.update(controlViewModel3.hybridEnabled, false);
                return;
            default:
                throw null;
        }
    }
}
