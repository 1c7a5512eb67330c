// Stand-in for the upgrade event of the GAIA firmware-upgrade Bluetooth library (d.d.a.a.c.a), which
// no registry serves: what the upgrade session reports, with the device's error code when it has one.
package d.d.a.a.c;

public final class a {
    private final String message;
    /** The device's error code, or null. */
    public final Integer a_4;

    public a(String message, Integer code) {
        this.message = message;
        this.a_4 = code;
    }

    public String a() {
        return message;
    }
}
