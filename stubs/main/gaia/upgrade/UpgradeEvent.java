// Stand-in for the upgrade event of the GAIA firmware-upgrade Bluetooth library
// (gaia.upgrade.UpgradeEvent), which no registry serves: what the upgrade session reports, with the
// device's error code when it has one.
package gaia.upgrade;

public final class UpgradeEvent {
    private final String message;
    /** The device's error code, or null. */
    public final Integer code;

    public UpgradeEvent(String message, Integer code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }
}
