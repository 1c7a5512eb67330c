/*
 * Forwards each tap-state Boolean from the bound device into the owning TouchViewModel's
 * hybridFlags.
 */
package app.touch;

import androidx.lifecycle.Observer;

public final class BooleanObserver<T> implements Observer {

    public final TouchViewModel owner;

    public BooleanObserver(TouchViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        Boolean tapState = (Boolean) value;
        owner.hybridFlags.setValue(tapState);
    }
}
