// Stand-in for the BLE GAIA packet of the GAIA firmware-upgrade Bluetooth library
// (gaia.packets.GaiaPacketBle), which no registry serves: vendor id and command id, two bytes each,
// then the payload.
package gaia.packets;

import java.util.Arrays;

public final class GaiaPacketBle extends GaiaPacket {
    public GaiaPacketBle(int vendor, int command, byte[] payload) {
        super(vendor, command, payload);
    }

    public static GaiaPacketBle parse(byte[] bytes) throws GaiaException {
        if (bytes.length < 4) {
            throw new GaiaException("BLE packet of " + bytes.length + " bytes has no ids");
        }
        return new GaiaPacketBle(u16(bytes, 0), u16(bytes, 2), Arrays.copyOfRange(bytes, 4, bytes.length));
    }

    @Override
    public byte[] getBytes() {
        return idsAndPayload();
    }
}
