// Stand-in for the GAIA packet of the GAIA firmware-upgrade Bluetooth library (d.d.a.a.b.e.a), which
// no registry serves: vendor id, command id with its acknowledgement flag, and payload. b and c give
// its bytes on BLE and on BR/EDR.
package d.d.a.a.b.e;

public abstract class a {
    /** Flag of the command id that marks an acknowledgement. */
    static final int ACK = 0x8000;

    public final int vendor;
    /** Command id without the acknowledgement flag. */
    public final int command;
    public final boolean ack;
    /** Payload; an acknowledgement's starts with its status, 0 for success. */
    public final byte[] c;

    protected a(int vendor, int command, byte[] payload) {
        this.vendor = vendor;
        this.command = command & ~ACK;
        this.ack = (command & ACK) != 0;
        this.c = payload;
    }

    /**
     * A notification command (register or cancel) for one event: the payload is the event id
     * followed by data. Transport 0 is BLE and 1 is BR/EDR.
     */
    public static a b(int vendor, int command, int event, byte[] data, int transport) throws d.d.a.a.b.a {
        byte[] payload = new byte[data.length + 1];
        payload[0] = (byte) event;
        System.arraycopy(data, 0, payload, 1, data.length);
        if (transport == 0) {
            return new b(vendor, command, payload);
        }
        if (transport == 1) {
            return new c(vendor, command, payload);
        }
        throw new d.d.a.a.b.a("Unknown transport: " + transport);
    }

    /** The packet's bytes on its transport. */
    public abstract byte[] c() throws d.d.a.a.b.a;

    /** Vendor id and command id (with the acknowledgement flag), two bytes each, then the payload. */
    final byte[] idsAndPayload() {
        int id = ack ? command | ACK : command;
        byte[] bytes = new byte[4 + c.length];
        bytes[0] = (byte) (vendor >> 8);
        bytes[1] = (byte) vendor;
        bytes[2] = (byte) (id >> 8);
        bytes[3] = (byte) id;
        System.arraycopy(c, 0, bytes, 4, c.length);
        return bytes;
    }

    static int u16(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) << 8 | bytes[at + 1] & 0xFF;
    }
}
