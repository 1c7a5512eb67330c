package app.touch;

import app.device2.TouchProfile;

import g.o.r_2;

public final class ModeObserver<T> implements r_2 {

    public final TouchViewModel owner;

    public ModeObserver(TouchViewModel touchViewModel) {
        this.owner = touchViewModel;
    }

    @Override
    public void a(Object o1) {
        TouchProfile touchProfile = (TouchProfile) o1;
        // Mirrors the device's touch profile into the view model.
        owner.deviceProfile.j(touchProfile);
    }
}
