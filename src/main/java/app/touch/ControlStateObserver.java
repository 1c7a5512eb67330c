/*
 * Rebinds the TouchViewModel's three mediators whenever the selected device changes. It detaches
 * the old device's state, tap and profile sources, stores the new device in touchRepo, then
 * attaches its sources through SessionObserver, BooleanObserver and ModeObserver.
 */
package app.touch;

import app.device.DeviceViewModel;

import androidx.lifecycle.Observer;

public final class ControlStateObserver<T> implements Observer {

    public final TouchViewModel owner;

    public ControlStateObserver(TouchViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        DeviceViewModel device = (DeviceViewModel) value;
        DeviceViewModel previous = owner.touchRepo;
        // Detach the sources of the previously bound device.
        if (previous != null) {
            owner.tapEvents.removeSource(previous.getDeviceState());
            owner.hybridFlags.removeSource(previous.getTapState());
            owner.deviceProfile.removeSource(previous.getTouchProfile());
        }

        // Removing the old sources first keeps a stale device from feeding the mediators. It also
        // means receiving the same device again removes and then re-adds its sources rather than
        // adding duplicates.
        owner.touchRepo = device;
        if (device != null) {
            owner.tapEvents.addSource(device.getDeviceState(), new SessionObserver<>(owner));
            owner.hybridFlags.addSource(device.getTapState(), new BooleanObserver<>(owner));
            owner.deviceProfile.addSource(device.getTouchProfile(), new ModeObserver<>(owner));
        }
    }
}
