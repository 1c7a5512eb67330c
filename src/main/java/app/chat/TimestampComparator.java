package app.chat;

import app.chat.model.Item;

import java.util.Comparator;

public final class TimestampComparator<T> implements Comparator<T> {
    @Override
    public final int compare(final T t, final T t2) {
        // Orders items by ascending time.
        return kotlin.comparisons.ComparisonsKt.compareValues(((Item) t).getTime(), ((Item) t2).getTime());
    }
}
