// Stand-in for the BR/EDR GAIA packet of the GAIA firmware-upgrade Bluetooth library
// (gaia.packets.GaiaPacketBrEdr), which no registry serves: start byte, version, flags and payload
// length, then vendor id, command id and payload.
package gaia.packets;

import java.util.Arrays;

public final class GaiaPacketBrEdr extends GaiaPacket {
    private static final int START = 0xFF;
    private static final int VERSION = 1;
    private static final int HEADER = 4;

    public GaiaPacketBrEdr(int vendor, int command, byte[] payload) {
        super(vendor, command, payload);
    }

    public static GaiaPacketBrEdr parse(byte[] bytes) throws GaiaException {
        if (bytes.length < HEADER + 4 || (bytes[0] & 0xFF) != START) {
            throw new GaiaException("No BR/EDR packet header");
        }
        int end = HEADER + 4 + (bytes[3] & 0xFF);
        if (bytes.length < end) {
            throw new GaiaException("BR/EDR packet shorter than its length byte");
        }
        return new GaiaPacketBrEdr(u16(bytes, HEADER), u16(bytes, HEADER + 2), Arrays.copyOfRange(bytes, HEADER + 4, end));
    }

    @Override
    public byte[] getBytes() throws GaiaException {
        // The length byte limits the payload to 255 bytes.
        if (payload.length > 255) {
            throw new GaiaException("Payload of " + payload.length + " bytes is too long for BR/EDR");
        }
        byte[] body = idsAndPayload();
        byte[] bytes = new byte[HEADER + body.length];
        bytes[0] = (byte) START;
        bytes[1] = VERSION;
        bytes[3] = (byte) payload.length;
        System.arraycopy(body, 0, bytes, HEADER, body.length);
        return bytes;
    }
}
