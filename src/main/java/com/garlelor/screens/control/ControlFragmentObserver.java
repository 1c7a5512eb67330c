package com.garlelor.screens.control;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import app.databinding.SettingsBinding;
import app.device.DeviceViewModel;
import app.device2.DeviceState;
import app.device2.TouchProfile;

/**
 * One observer class serves five LiveData sources; the type number picks the branch, and any other
 * number throws.
 */
public final class ControlFragmentObserver<T> implements Observer {
    // Selects which LiveData update this observer handles, see ControlFragment.onViewCreated
    public final int type;
    public final Object target;

    public ControlFragmentObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        if (i == 0) {
            Boolean isDeviceError = (Boolean) obj;
            ControlFragment controlFragment = (ControlFragment) this.target;
            int defaultFlag = ControlFragment.DEFAULT_FLAG;
            // Visibility is inverted: a true value hides the faulty pairing link and false shows
            // it.
            if (isDeviceError.booleanValue()) {
                SettingsBinding binding = controlFragment.binding;
                TextView textView = binding.faultyPairing;
                textView.setVisibility(8);
                return;
            }
            SettingsBinding binding2 = controlFragment.binding;
            TextView textView2 = binding2.faultyPairing;
            textView2.setVisibility(0);
        } else if (i == 1) {
            DeviceState status = (DeviceState) obj;
            ControlFragment controlFragment2 = (ControlFragment) this.target;
            int defaultFlag = ControlFragment.DEFAULT_FLAG;
            // The touch profile is requested only once the device reports ready; a missing
            // repository is skipped silently.
            if (status.isReady()) {
                DeviceViewModel touchRepo = controlFragment2.getTouchViewModel().touchRepo;
                if (touchRepo != null) {
                    touchRepo.requestTouchProfile();
                }
            }
        } else if (i == 2) {
            Boolean flag = (Boolean) obj;
            ControlFragment controlFragment3 = (ControlFragment) this.target;
            int defaultFlag = ControlFragment.DEFAULT_FLAG;
            // The ear detection switch shows the inverse of the hybrid flag.
            boolean status2 = !flag.booleanValue();
            SettingsBinding binding3 = controlFragment3.binding;
            SwitchCompat switchMaterial = binding3.earDetection;
            switchMaterial.setChecked(status2);
        } else if (i == 3) {
            TouchProfile deviceProfile = (TouchProfile) obj;
            ControlFragment controlFragment4 = (ControlFragment) this.target;
            int defaultFlag = ControlFragment.DEFAULT_FLAG;
            DeviceViewModel touchRepo2 = controlFragment4.getTouchViewModel().touchRepo;
            if (touchRepo2 != null) {
                // Every profile update asks for the tap state before the panel is redrawn.
                touchRepo2.enumerateButtons();
            }
            TouchProfile touchProfile = controlFragment4.getTouchViewModel().getTouchProfile();
            // The panel follows the view model's touch profile, not the value just delivered; a
            // profile that is neither classic nor hybrid leaves both panels as they were.
            if (kotlin.collections.ArraysKt.contains(new TouchProfile[]{TouchProfile.CLASSIC}, touchProfile)) {
                controlFragment4.showClassicPanel();
            } else if (controlFragment4.getTouchViewModel().getTouchProfile().isHybrid()) {
                controlFragment4.showHybridPanel();
            }
        } else if (i == 4) {
            Boolean flag2 = (Boolean) obj;
            ControlFragment controlFragment5 = (ControlFragment) this.target;
            int defaultFlag = ControlFragment.DEFAULT_FLAG;
            // 4 is View.INVISIBLE, so when nothing is pending the buttons keep their space and the
            // layout does not shift.
            if (flag2.booleanValue()) {
                SettingsBinding binding4 = controlFragment5.binding;
                Button button = binding4.discard;
                button.setVisibility(0);
                SettingsBinding binding5 = controlFragment5.binding;
                Button button2 = binding5.save;
                button2.setVisibility(0);
                return;
            }
            SettingsBinding binding6 = controlFragment5.binding;
            Button button3 = binding6.discard;
            button3.setVisibility(4);
            SettingsBinding binding7 = controlFragment5.binding;
            Button button4 = binding7.save;
            button4.setVisibility(4);
        } else {
            throw null;
        }
    }
}
