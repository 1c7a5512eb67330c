package app.chat;

import app.chat.model.Item;

import java.util.Comparator;

public final class TimestampComparator<T> implements Comparator<T> {
    @Override
    public final int compare(final T t, final T t2) {
        // Orders items by ascending time.
        return d.c.a.c.a.w(((Item) t).getTime(), ((Item) t2).getTime());
    }
}
