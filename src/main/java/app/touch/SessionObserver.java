/*
 * Pushes each device state emitted by the bound device into the owning TouchViewModel's tapEvents
 * mediator.
 */
package app.touch;

import app.device2.DeviceState;

import androidx.lifecycle.Observer;

public final class SessionObserver<T> implements Observer {

    public final TouchViewModel owner;

    public SessionObserver(TouchViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        DeviceState state = (DeviceState) value;
        owner.tapEvents.setValue(state);
    }
}
