/*
 * Reacts to the five LiveData streams registered in ControlFragment.onViewCreated, with each
 * instance handling one stream chosen by type. Each branch writes into the fragment's binding or
 * calls the device repository. The ear-detection switch mirrors hybridFlags inverted. Profile
 * updates choose between the classic and hybrid panels, and hybridEnabled shows or hides Save and
 * Discard.
 */
package com.garlelor.screens.control;

import android.view.View;

import androidx.lifecycle.Observer;

import app.device.DeviceViewModel;
import app.device2.DeviceState;
import app.device2.TouchProfile;

import kotlin.collections.ArraysKt;

public final class ControlFragmentObserver<T> implements Observer {
    // Selects which LiveData update this observer handles, see ControlFragment.onViewCreated
    public final int type;
    public final Object target;

    public ControlFragmentObserver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        // Type 0 receives autoUpdateEnabled: true hides the faulty-pairing entry, false shows it.
        if (type == 0) {
            Boolean isDeviceError = (Boolean) value;
            ControlFragment fragment = (ControlFragment) this.target;
            if (isDeviceError.booleanValue()) {
                fragment.binding.faultyPairing.setVisibility(View.GONE);
                return;
            }
            fragment.binding.faultyPairing.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            DeviceState status = (DeviceState) value;
            ControlFragment fragment = (ControlFragment) this.target;
            // The touch profile is requested only once the device reports ready; a missing
            // repository is skipped silently.
            if (status.isReady()) {
                DeviceViewModel touchRepo = fragment.getTouchViewModel().touchRepo;
                if (touchRepo != null) {
                    touchRepo.requestTouchProfile();
                }
            }
        } else if (type == 2) {
            Boolean flag = (Boolean) value;
            ControlFragment fragment = (ControlFragment) this.target;
            // hybridFlags true leaves the switch unchecked, false checks it; the click listener's
            // ear-detection case relies on the same inversion.
            boolean checked = !flag.booleanValue();
            fragment.binding.earDetection.setChecked(checked);
        } else if (type == 3) {
            TouchProfile deviceProfile = (TouchProfile) value;
            ControlFragment fragment = (ControlFragment) this.target;
            DeviceViewModel touchRepo = fragment.getTouchViewModel().touchRepo;
            if (touchRepo != null) {
                // Every profile update asks for the tap state before the panel is redrawn.
                touchRepo.enumerateButtons();
            }
            TouchProfile touchProfile = fragment.getTouchViewModel().getTouchProfile();
            // The panel follows getTouchProfile rather than the delivered value. The one-element
            // array means only CLASSIC picks the classic panel, and a profile that is neither
            // classic nor hybrid leaves both panels as they were.
            if (ArraysKt.contains(new TouchProfile[]{TouchProfile.CLASSIC}, touchProfile)) {
                fragment.showClassicPanel();
            } else if (fragment.getTouchViewModel().getTouchProfile().isHybrid()) {
                fragment.showHybridPanel();
            }
        } else if (type == 4) {
            Boolean pending = (Boolean) value;
            ControlFragment fragment = (ControlFragment) this.target;
            // INVISIBLE rather than GONE keeps the buttons' space in the layout, so hiding them
            // does not shift the views around them.
            if (pending.booleanValue()) {
                fragment.binding.discard.setVisibility(View.VISIBLE);
                fragment.binding.save.setVisibility(View.VISIBLE);
                return;
            }
            fragment.binding.discard.setVisibility(View.INVISIBLE);
            fragment.binding.save.setVisibility(View.INVISIBLE);
        } else {
            throw null;
        }
    }
}
