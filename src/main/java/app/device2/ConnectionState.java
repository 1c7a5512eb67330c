package app.device2;

/**
 * Firmware upgrade state. Screens route by ordinal (1 and 2 to progress, 3 to success, 4 to
 * failure), so the order of the constants must stay as it is.
 */
public enum ConnectionState {
    /**
     * Ordinal 0, which is not one of the routed ordinals.
     */
    WAITING_CONNECTION,
    DOWNLOADING,
    STARTED,
    SUCCESS,
    FAILURE,
    /** Named by the progress screen, which clears its hint on it; last, so the ordinals above keep their routes. */
    CHECKING;

    /**
     * True while an upgrade is running, i.e. downloading or started.
     */
    public boolean isUpdating() {
        // WAITING_CONNECTION, SUCCESS, FAILURE and CHECKING all answer false.
        return this == DOWNLOADING || this == STARTED;
    }
}
