// Stand-in for the GAIA packet manager of the GAIA firmware-upgrade Bluetooth library
// (gaia.packets.GaiaManager), which no registry serves: sends packets through the subclass's send
// hook sendData, matches received acknowledgements with the requests sent, and hands received
// packets to the subclass's onReceive.
package gaia.packets;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class GaiaManager {
    private static final String TAG = "GaiaManager";

    /** 0 is BLE and 1 is BR/EDR. */
    private final int transport;
    /** Requests sent and waiting for their acknowledgement, oldest first. */
    private final List<GaiaPacket> pending = new ArrayList<>();

    public GaiaManager(int transport) {
        this.transport = transport;
    }

    /** Sends the bytes of a packet on the transport; true when they went out. */
    public abstract boolean sendData(byte[] data);

    /** A received packet: an acknowledgement of a request sent, or a packet the device sent itself. */
    protected abstract void onReceive(GaiaPacket packet);

    public final synchronized void sendPacket(GaiaPacket packet) {
        try {
            if (sendData(packet.getBytes()) && !packet.ack) {
                pending.add(packet);
            }
        } catch (GaiaException e) {
            Log.w(TAG, "Packet not sent: " + e.getMessage());
        }
    }

    /**
     * Reads received bytes. An acknowledgement goes on only when it answers a request sent and
     * reports success; it ends the oldest request with its vendor and command.
     */
    public final synchronized void receive(byte[] data) {
        GaiaPacket packet;
        try {
            packet = transport == 0 ? GaiaPacketBle.parse(data) : GaiaPacketBrEdr.parse(data);
        } catch (GaiaException e) {
            Log.w(TAG, "Received bytes dropped: " + e.getMessage());
            return;
        }
        if (packet.ack) {
            GaiaPacket request = null;
            for (GaiaPacket sent : pending) {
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
            if (packet.payload.length == 0 || packet.payload[0] != 0) {
                Log.w(TAG, "Command " + packet.command + " failed with status " + (packet.payload.length == 0 ? "none" : packet.payload[0]));
                return;
            }
        }
        onReceive(packet);
    }
}
