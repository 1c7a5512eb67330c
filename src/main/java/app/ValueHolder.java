package app;

public final class ValueHolder<T> {
    public boolean changed;
    public final T value;

    // Default-argument constructor: the holder is created without a value.
    public ValueHolder(final Object value, final int mask) {
        this.value = null;
    }

    public ValueHolder() {
        this(null, 1);
    }

    /**
     * Keeps the given value; changed is left false until set elsewhere.
     */
    public ValueHolder(final T value) {
        this.value = value;
    }
}
