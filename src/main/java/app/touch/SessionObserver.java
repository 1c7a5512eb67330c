package app.touch;

import app.device2.DeviceState;

import g.o.r_2;

public final class SessionObserver<T> implements r_2 {

    public final TouchViewModel owner;

    public SessionObserver(TouchViewModel touchViewModel) {
        this.owner = touchViewModel;
    }

    @Override
    public void a(Object o1) {
        DeviceState sessionData = (DeviceState) o1;
        // Forwards each device state unchanged into the view model's tap events.
        owner.tapEvents.j(sessionData);
    }
}
