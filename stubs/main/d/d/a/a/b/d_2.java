// Stand-in for the GAIA packet manager of the GAIA firmware-upgrade Bluetooth library (d.d.a.a.b.d_2),
// which no registry serves: sends packets through the subclass's send hook n, matches received
// acknowledgements with the requests sent, and hands received packets to the subclass's onReceive.
package d.d.a.a.b;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class d_2 {
    private static final String TAG = "GaiaManager";

    /** 0 is BLE and 1 is BR/EDR. */
    private final int transport;
    /** Requests sent and waiting for their acknowledgement, oldest first. */
    private final List<d.d.a.a.b.e.a> pending = new ArrayList<>();

    public d_2(int transport) {
        this.transport = transport;
    }

    /** Sends the bytes of a packet on the transport; true when they went out. */
    public abstract boolean n(byte[] data);

    /** A received packet: an acknowledgement of a request sent, or a packet the device sent itself. */
    protected abstract void onReceive(d.d.a.a.b.e.a packet);

    public final synchronized void k(d.d.a.a.b.e.a packet) {
        try {
            if (n(packet.c()) && !packet.ack) {
                pending.add(packet);
            }
        } catch (a e) {
            Log.w(TAG, "Packet not sent: " + e.getMessage());
        }
    }

    /**
     * Reads received bytes. An acknowledgement goes on only when it answers a request sent and
     * reports success; it ends the oldest request with its vendor and command.
     */
    public final synchronized void receive(byte[] data) {
        d.d.a.a.b.e.a packet;
        try {
            packet = transport == 0 ? d.d.a.a.b.e.b.parse(data) : d.d.a.a.b.e.c.parse(data);
        } catch (a e) {
            Log.w(TAG, "Received bytes dropped: " + e.getMessage());
            return;
        }
        if (packet.ack) {
            d.d.a.a.b.e.a request = null;
            for (d.d.a.a.b.e.a sent : pending) {
                if (sent.vendor == packet.vendor && sent.command == packet.command) {
                    request = sent;
                    break;
                }
            }
            if (request == null) {
                Log.w(TAG, "Acknowledgement of command " + packet.command + " answers no request");
                return;
            }
            pending.remove(request);
            if (packet.c.length == 0 || packet.c[0] != 0) {
                Log.w(TAG, "Command " + packet.command + " failed with status " + (packet.c.length == 0 ? "none" : packet.c[0]));
                return;
            }
        }
        onReceive(packet);
    }
}
