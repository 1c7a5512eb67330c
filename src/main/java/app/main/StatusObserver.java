/*
 * Forwards each DeviceState from the device source into the MainViewModel's deviceState; null
 * passes through, and other types throw ClassCastException.
 */
package app.main;

import androidx.lifecycle.Observer;

import app.device2.DeviceState;

public final class StatusObserver<T> implements Observer<T> {
    public final MainViewModel owner;

    public StatusObserver(MainViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {
        DeviceState state = (DeviceState) value;
        owner.deviceState.setValue(state);
    }
}
