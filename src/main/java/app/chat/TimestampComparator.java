/*
 * Orders chat items by their time value so messages and attachments can be sorted chronologically.
 */
package app.chat;

import app.chat.model.Item;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TimestampComparator<T> implements Comparator<T> {
    @Override
    public final int compare(final T first, final T second) {
        // Both arguments are cast to Item, so only lists of Item can be sorted with this
        // comparator.
        return ComparisonsKt.compareValues(((Item) first).getTime(), ((Item) second).getTime());
    }
}
