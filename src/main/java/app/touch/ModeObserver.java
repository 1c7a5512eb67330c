/*
 * Copies each touch profile emitted by the bound device into the owning TouchViewModel's
 * deviceProfile.
 */
package app.touch;

import app.device2.TouchProfile;

import androidx.lifecycle.Observer;

public final class ModeObserver<T> implements Observer {

    public final TouchViewModel owner;

    public ModeObserver(TouchViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        TouchProfile touchProfile = (TouchProfile) value;
        owner.deviceProfile.setValue(touchProfile);
    }
}
