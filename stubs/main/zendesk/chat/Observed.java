// Part of the stand-in for the zendesk chat SDK: a value and the observers told of its changes.
package zendesk.chat;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Observed<T> {
    private final List<Map.Entry<ObservationScope, Observer<? super T>>> observers = new ArrayList<>();
    T value;

    Observed(T value) {
        this.value = value;
    }

    /** Registers the observer and hands it the current value, if there is one. */
    void observe(ObservationScope scope, Observer<? super T> observer) {
        observers.add(new SimpleImmutableEntry<>(scope, observer));
        if (value != null) {
            observer.update(value);
        }
    }

    /** Stores the value and tells each observer whose scope is not cancelled; drops the others. */
    void set(T newValue) {
        value = newValue;
        for (Map.Entry<ObservationScope, Observer<? super T>> entry : new ArrayList<>(observers)) {
            if (entry.getKey().cancelled) {
                observers.remove(entry);
            } else {
                entry.getValue().update(newValue);
            }
        }
    }
}
