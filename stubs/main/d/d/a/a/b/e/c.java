// Stand-in for the BR/EDR GAIA packet of the GAIA firmware-upgrade Bluetooth library
// (d.d.a.a.b.e.c), which no registry serves: start byte, version, flags and payload length, then
// vendor id, command id and payload.
package d.d.a.a.b.e;

import java.util.Arrays;

public final class c extends a {
    private static final int START = 0xFF;
    private static final int VERSION = 1;
    private static final int HEADER = 4;

    public c(int vendor, int command, byte[] payload) {
        super(vendor, command, payload);
    }

    public static c parse(byte[] bytes) throws d.d.a.a.b.a {
        if (bytes.length < HEADER + 4 || (bytes[0] & 0xFF) != START) {
            throw new d.d.a.a.b.a("No BR/EDR packet header");
        }
        int end = HEADER + 4 + (bytes[3] & 0xFF);
        if (bytes.length < end) {
            throw new d.d.a.a.b.a("BR/EDR packet shorter than its length byte");
        }
        return new c(u16(bytes, HEADER), u16(bytes, HEADER + 2), Arrays.copyOfRange(bytes, HEADER + 4, end));
    }

    @Override
    public byte[] c() throws d.d.a.a.b.a {
        // The length byte limits the payload to 255 bytes.
        if (c.length > 255) {
            throw new d.d.a.a.b.a("Payload of " + c.length + " bytes is too long for BR/EDR");
        }
        byte[] body = idsAndPayload();
        byte[] bytes = new byte[HEADER + body.length];
        bytes[0] = (byte) START;
        bytes[1] = VERSION;
        bytes[3] = (byte) c.length;
        System.arraycopy(body, 0, bytes, HEADER, body.length);
        return bytes;
    }
}
