/*
 * Forwards each Integer from a device source into the owner's batteryStatus; null passes through,
 * and any other type throws ClassCastException.
 */
package app.battery;

import androidx.lifecycle.Observer;

public final class CountObserver<T> implements Observer<T> {
    public final BatteryViewModel owner;

    public CountObserver(BatteryViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {
        Integer count = (Integer) value;
        owner.batteryStatus.setValue(count);
    }
}
