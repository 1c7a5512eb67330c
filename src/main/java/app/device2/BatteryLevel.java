package app.device2;

/**
 * Battery reading of one earphone: the level as reported and its state.
 */
public final class BatteryLevel {

    /**
     * Battery state; HomeFragment draws ordinal 3 outlined and every other state filled.
     */
    public enum State { UNKNOWN, DISCHARGING, FULL, CHARGING }

    private final int level;
    private final State state;

    public BatteryLevel(int level, State state) {
        this.level = level;
        this.state = state;
    }

    /**
     * The level as reported, compared against the update thresholds.
     */
    public int getLevel() {
        // This value is not limited and may be below 0 or above 100.
        return level;
    }

    /**
     * The level limited to 0..100, for display as a percentage and bar.
     */
    public int getPercent() {
        // Example: a reading of 120 shows as 100, and -1 shows as 0.
        return Math.max(0, Math.min(100, level));
    }

    public State getState() {
        return state;
    }
}
