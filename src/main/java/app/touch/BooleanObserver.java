package app.touch;

import g.o.r_2;

public final class BooleanObserver<T> implements r_2 {

    public final TouchViewModel owner;

    public BooleanObserver(TouchViewModel touchViewModel) {
        this.owner = touchViewModel;
    }

    @Override
    public void a(Object o1) {
        Boolean aBoolean = (Boolean) o1;
        // Copies the device's tap state, including null, into hybrid flags.
        owner.hybridFlags.j(aBoolean);
    }
}
