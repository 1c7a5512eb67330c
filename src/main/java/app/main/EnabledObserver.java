/*
 * Forwards each Boolean from a device source, the connected flag per SessionObserver, into the
 * MainViewModel's autoUpdateEnabled; null passes through.
 */
package app.main;

import androidx.lifecycle.Observer;

public final class EnabledObserver<T> implements Observer<T> {
    public final MainViewModel owner;

    public EnabledObserver(MainViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {
        Boolean enabled = (Boolean) value;
        owner.autoUpdateEnabled.setValue(enabled);
    }
}
