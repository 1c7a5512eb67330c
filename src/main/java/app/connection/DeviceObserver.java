/*
 * Copies each emitted device, null included, into the ConnectionViewModel's device field, so the
 * field tracks the source's latest value while observed.
 */
package app.connection;

import androidx.lifecycle.Observer;

import app.device.DeviceViewModel;

public final class DeviceObserver<T> implements Observer<T> {
    public final ConnectionViewModel owner;

    public DeviceObserver(ConnectionViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {
        DeviceViewModel device = (DeviceViewModel) value;
        owner.device = device;
    }
}
