/*
 * Observes the current device and rewires a BatteryViewModel's battery sources to it each time a
 * new device, or null, is emitted.
 */
package app.battery;

import androidx.lifecycle.Observer;

import app.device.DeviceViewModel;

public final class ConnectionObserver<T> implements Observer<T> {
    public final BatteryViewModel owner;

    public ConnectionObserver(BatteryViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {
        DeviceViewModel device = (DeviceViewModel) value;
        // Called while repository still holds the previous device.
        owner.refreshBatteryLevels();
        owner.repository = device;
        // A null device is stored but gets no sources attached.
        if (device != null) {
            owner.batteryLevels.addSource(device.getPairState(), new ListObserver<>(owner));
            owner.batteryStatus.addSource(device.getAudioLevel(), new CountObserver<>(owner));
        }
    }
}
