// Stand-in for the exception of the GAIA firmware-upgrade Bluetooth library (d.d.a.a.b.a), which no
// registry serves: a GAIA packet that cannot be built or read.
package d.d.a.a.b;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
