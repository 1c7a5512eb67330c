// Stand-in for the exception of the GAIA firmware-upgrade Bluetooth library
// (gaia.packets.GaiaException), which no registry serves: a GAIA packet that cannot be built or read.
package gaia.packets;

public class GaiaException extends Exception {
    public GaiaException(String message) {
        super(message);
    }
}
