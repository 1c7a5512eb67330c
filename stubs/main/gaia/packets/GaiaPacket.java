// Stand-in for the GAIA packet of the GAIA firmware-upgrade Bluetooth library (gaia.packets.GaiaPacket),
// which no registry serves: vendor id, command id with its acknowledgement flag, and payload.
// GaiaPacketBle and GaiaPacketBrEdr give its bytes on BLE and on BR/EDR.
package gaia.packets;

public abstract class GaiaPacket {
    /** Flag of the command id that marks an acknowledgement. */
    static final int ACK = 0x8000;

    public final int vendor;
    /** Command id without the acknowledgement flag. */
    public final int command;
    public final boolean ack;
    /** Payload; an acknowledgement's starts with its status, 0 for success. */
    public final byte[] payload;

    protected GaiaPacket(int vendor, int command, byte[] payload) {
        this.vendor = vendor;
        this.command = command & ~ACK;
        this.ack = (command & ACK) != 0;
        this.payload = payload;
    }

    /**
     * A notification command (register or cancel) for one event: the payload is the event id
     * followed by data. Transport 0 is BLE and 1 is BR/EDR.
     */
    public static GaiaPacket createNotificationPacket(int vendor, int command, int event, byte[] data, int transport) throws GaiaException {
        byte[] payload = new byte[data.length + 1];
        payload[0] = (byte) event;
        System.arraycopy(data, 0, payload, 1, data.length);
        if (transport == 0) {
            return new GaiaPacketBle(vendor, command, payload);
        }
        if (transport == 1) {
            return new GaiaPacketBrEdr(vendor, command, payload);
        }
        throw new GaiaException("Unknown transport: " + transport);
    }

    /** The packet's bytes on its transport. */
    public abstract byte[] getBytes() throws GaiaException;

    /** Vendor id and command id (with the acknowledgement flag), two bytes each, then the payload. */
    final byte[] idsAndPayload() {
        int id = ack ? command | ACK : command;
        byte[] bytes = new byte[4 + payload.length];
        bytes[0] = (byte) (vendor >> 8);
        bytes[1] = (byte) vendor;
        bytes[2] = (byte) (id >> 8);
        bytes[3] = (byte) id;
        System.arraycopy(payload, 0, bytes, 4, payload.length);
        return bytes;
    }

    static int u16(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) << 8 | bytes[at + 1] & 0xFF;
    }
}
