package app.touch;

import androidx.lifecycle.Observer;

public final class BooleanObserver<T> implements Observer {

    public final TouchViewModel owner;

    public BooleanObserver(TouchViewModel touchViewModel) {
        this.owner = touchViewModel;
    }

    @Override
    public void onChanged(Object o1) {
        Boolean aBoolean = (Boolean) o1;
        // Copies the device's tap state, including null, into hybrid flags.
        owner.hybridFlags.setValue(aBoolean);
    }
}
