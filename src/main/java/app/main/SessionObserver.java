/*
 * Rebinds a MainViewModel whenever the session's device changes: it calls observeSources, stores
 * the device as repository, and feeds the device's state and connected flag into deviceState and
 * autoUpdateEnabled.
 */
package app.main;

import androidx.lifecycle.Observer;

import app.device.DeviceViewModel;

public final class SessionObserver<T> implements Observer<T> {
    public final MainViewModel owner;

    public SessionObserver(MainViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {
        DeviceViewModel device = (DeviceViewModel) value;
        // Called while repository still holds the previous device.
        owner.observeSources();
        owner.repository = device;
        // A null device leaves the model unbound, with no sources attached.
        if (device == null) {
            return;
        }
        owner.deviceState.addSource(device.getDeviceState(), new StatusObserver<>(owner));
        owner.autoUpdateEnabled.addSource(device.getConnected(), new EnabledObserver<>(owner));
    }
}
