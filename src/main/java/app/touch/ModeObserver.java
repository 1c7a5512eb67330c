package app.touch;

import app.device2.TouchProfile;

import androidx.lifecycle.Observer;

public final class ModeObserver<T> implements Observer {

    public final TouchViewModel owner;

    public ModeObserver(TouchViewModel touchViewModel) {
        this.owner = touchViewModel;
    }

    @Override
    public void onChanged(Object o1) {
        TouchProfile touchProfile = (TouchProfile) o1;
        // Mirrors the device's touch profile into the view model.
        owner.deviceProfile.setValue(touchProfile);
    }
}
