// Stand-in for the BLE GAIA packet of the GAIA firmware-upgrade Bluetooth library (d.d.a.a.b.e.b),
// which no registry serves: vendor id and command id, two bytes each, then the payload.
package d.d.a.a.b.e;

import java.util.Arrays;

public final class b extends a {
    public b(int vendor, int command, byte[] payload) {
        super(vendor, command, payload);
    }

    public static b parse(byte[] bytes) throws d.d.a.a.b.a {
        if (bytes.length < 4) {
            throw new d.d.a.a.b.a("BLE packet of " + bytes.length + " bytes has no ids");
        }
        return new b(u16(bytes, 0), u16(bytes, 2), Arrays.copyOfRange(bytes, 4, bytes.length));
    }

    @Override
    public byte[] c() {
        return idsAndPayload();
    }
}
