package app.device2;

/**
 * Connection state of the earphones as the service publishes it. MainActivity maps ordinals 0 to 6
 * (pending hints 0 to 5, the slow-connection title at 6), so the first seven constants must keep
 * this order.
 */
public enum DeviceState {
    /**
     * Ordinals 0 to 5 are the pending states, which isInactive relies on.
     */
    PENDING,
    PENDING_NO_BOND,
    PENDING_NO_GAIA,
    PENDING_NO_PEER,
    PENDING_TIMEOUT,
    PENDING_NO_MEDIA_CONNECTION,
    /**
     * Ordinal 6, which counts as connecting in isConnecting.
     */
    CONNECTING_SLOWLY,
    SCANNING,
    CONNECTING,
    READY,
    APPLYING_UPGRADE,
    REPAIR_NEEDED;

    /**
     * Scanning for or connecting to the earphones; the connecting screen is shown.
     */
    public boolean isConnecting() {
        // CONNECTING_SLOWLY sits among the first seven constants, yet it still counts as
        // connecting.
        return this == SCANNING || this == CONNECTING || this == CONNECTING_SLOWLY;
    }

    /**
     * Connected and ready for commands.
     */
    public boolean isConnected() {
        return this == READY;
    }

    /**
     * Same as {@link #isConnected()}.
     */
    public boolean isReady() {
        // Kept as its own method, though it answers exactly like isConnected.
        return this == READY;
    }

    /**
     * The session should reread its device data (name, versions); true once the device is ready.
     */
    public boolean needsRefresh() {
        return this == READY;
    }

    /**
     * One of the pending states: no link and none being made, so battery polling stops.
     */
    public boolean isInactive() {
        // Relies on the six PENDING constants coming first, at ordinals 0 to 5.
        return ordinal() <= PENDING_NO_MEDIA_CONNECTION.ordinal();
    }

    /**
     * A state a new scan cannot improve: connected, or applying an upgrade.
     */
    public boolean isFinal() {
        // APPLYING_UPGRADE is final even though it is not ready.
        return this == READY || this == APPLYING_UPGRADE;
    }
}
