package app.touch;

import app.device2.DeviceState;

import androidx.lifecycle.Observer;

public final class SessionObserver<T> implements Observer {

    public final TouchViewModel owner;

    public SessionObserver(TouchViewModel touchViewModel) {
        this.owner = touchViewModel;
    }

    @Override
    public void onChanged(Object o1) {
        DeviceState sessionData = (DeviceState) o1;
        // Forwards each device state unchanged into the view model's tap events.
        owner.tapEvents.setValue(sessionData);
    }
}
