/*
 * Forwards each kotlin Pair from a device source into the owner's batteryLevels unchanged; null
 * passes through, and other types throw ClassCastException.
 */
package app.battery;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class ListObserver<T> implements Observer<T> {
    public final BatteryViewModel owner;

    public ListObserver(BatteryViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {
        Pair pair = (Pair) value;
        owner.batteryLevels.setValue(pair);
    }
}
