/*
 * Drives a GAIA-speaking earphone pair and its firmware upgrade, and publishes what the device
 * reports through LiveData fields. Requests are built by createCommand (first packet argument 10)
 * or createPacket (14), as BLE or BR/EDR packets depending on transport, and handed to the
 * inherited sendPacket. Incoming packets arrive in onReceive, which either feeds the
 * UpgradeSession or decodes info acknowledgements into deviceName, touchProfile, batteryLevels,
 * audioLevel, tapEnabled and firmwareInfo. An upgrade runs in this order: register VMU_PACKET
 * notifications, send command 1600, start the session with chunkSize when 1600 is acknowledged,
 * then exchange 1602 data and VMU events until the session calls onComplete or reports a failure
 * code. The session calls back into this class as its listener for progress, events, confirmations
 * and outgoing data, and its active flag decides whether startUpdate, resumeUpdate and
 * handleFailure do anything.
 */
package app.device;

import app.device2.BatteryLevel;
import app.device2.ConnectionState;
import app.device2.FirmwareVersion;
import app.device2.TouchProfile;

import gaia.packets.GaiaException;
import gaia.packets.GaiaManager;
import gaia.packets.GaiaPacket;
import gaia.packets.GaiaPacketBle;
import gaia.packets.GaiaPacketBrEdr;
import gaia.upgrade.UpgradeEvent;
import gaia.upgrade.UpgradeSession;

import androidx.lifecycle.MutableLiveData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

import timber.log.Timber;

import util.live.LiveDataHelper;

public final class DeviceManager extends GaiaManager implements UpgradeSession.Listener {
    /**
     * The constructor accepts only 0 (GaiaPacketBle) and 1 (GaiaPacketBrEdr) and throws for any
     * other value, so the later transport checks only ever see these two.
     */
    public final int transport;
    public final PacketListener packetListener;
    /**
     * When this equals 1, resumeUpdate sends command 558 with payload {1} before repeating the
     * connection handshake.
     */
    public byte resumeMode;
    public final MutableLiveData<Boolean> connected = new MutableLiveData<>();
    public final MutableLiveData<UpgradeEvent> statusEvent = new MutableLiveData<>();
    public final MutableLiveData<Double> level = new MutableLiveData<>();
    public final MutableLiveData<FirmwareVersion> firmwareInfo = new MutableLiveData<>();
    public final MutableLiveData<String> deviceName = new MutableLiveData<>();
    public final MutableLiveData<TouchProfile> touchProfile = new MutableLiveData<>();
    public final MutableLiveData<Boolean> tapEnabled = new MutableLiveData<>();
    public final MutableLiveData<Integer> audioLevel = new MutableLiveData<>();
    public final MutableLiveData<Pair<BatteryLevel, BatteryLevel>> batteryLevels = new MutableLiveData<>();
    public final MutableLiveData<ConnectionState> updateState = new MutableLiveData<>();
    /**
     * 16 bytes on transport 0 and 254 on transport 1; chunkSize starts at the same value and is
     * what the 1600 acknowledgement passes to transfer.start.
     */
    public final int maxChunkSize;
    public int chunkSize;
    public final UpgradeSession transfer;

    /**
     * Two outlets: sendRwcpPacket carries upgrade data when connected and RWCP is requested, and
     * sendGaiaPacket carries everything the session sends through sendData.
     */
    public interface PacketListener {
        boolean sendRwcpPacket(byte[] data);

        boolean sendGaiaPacket(byte[] data);
    }

    /**
     * Both transport branches send the same registration packet (command 16385, event 18); only an
     * unexpected transport differs, and its IllegalArgumentException is not caught here, unlike a
     * GaiaException, which is only logged.
     */
    public final void enableVmuNotifications() {
        try {
            int currentTransport = this.transport;
            if (currentTransport != 0) {
                if (currentTransport != 1) {
                    throw new IllegalArgumentException("Unexpected transport: " + this.transport);
                }
                sendPacket(GaiaPacket.createNotificationPacket(10, 16385, 18, new byte[0], this.transport));
                return;
            }
            sendPacket(GaiaPacket.createNotificationPacket(10, 16385, 18, new byte[0], this.transport));
        } catch (GaiaException e) {
            Timber.e(e, "Couldn't register for VMU_PACKET notifications");
        }
    }

    // Cancels VMU_PACKET notifications, then requests the status again.
    @Override
    public void disconnect() {
        try {
            int currentTransport = this.transport;
            if (currentTransport != 0) {
                if (currentTransport != 1) {
                    throw new IllegalArgumentException("Unexpected transport: " + this.transport);
                }
                // Command 16386 cancels the event 18 registration made with 16385 in
                // enableVmuNotifications.
                sendPacket(GaiaPacket.createNotificationPacket(10, 16386, 18, new byte[0], this.transport));
            } else {
                sendPacket(GaiaPacket.createNotificationPacket(10, 16386, 18, new byte[0], this.transport));
            }
        } catch (GaiaException e) {
            Timber.e(e, "Couldn't cancel VMU_PACKET notifications");
        }
        // Placed after the catch, so the status request goes out even when the cancel packet could
        // not be built.
        requestStatus();
    }

    public final void requestStatus() {
        sendPacket(createCommand(1601, new byte[0]));
    }

    /**
     * Ignored while a session is active; the image stream is stored before command 1600 goes out,
     * because the acknowledgement of 1600 is what starts the transfer in onReceive.
     */
    public final void startUpdate(InputStream inputStream) {
        UpgradeSession session = this.transfer;
        if (!session.active) {
            session.imageStream = inputStream;
            enableVmuNotifications();
            LiveDataHelper.update(this.updateState, ConnectionState.WAITING_CONNECTION);
            sendPacket(createCommand(1600, new byte[0]));
        }
    }

    // Stops the upgrade session and closes its image.
    public final void close() {
        this.transfer.stop();
    }

    /**
     * Unlike handleFailure, this stops and publishes FAILURE whether or not the session is active,
     * and sends no status request.
     */
    public final void abort() {
        this.transfer.stop();
        LiveDataHelper.update(this.updateState, ConnectionState.FAILURE);
    }

    // Pauses a running upgrade: VMU_PACKET notifications are cancelled until resumeUpdate.
    public final void pauseUpdate() {
        disconnect();
    }

    /**
     * Repeats the startUpdate handshake for a session that is still active, keeping its image
     * stream, so the next 1600 acknowledgement calls transfer.start(chunkSize) again.
     */
    public final void resumeUpdate() {
        UpgradeSession session = this.transfer;
        if (session.active) {
            if (this.resumeMode == 1) {
                sendPacket(createCommand(558, new byte[]{1}));
            }
            enableVmuNotifications();
            LiveDataHelper.update(this.updateState, ConnectionState.WAITING_CONNECTION);
            sendPacket(createCommand(1600, new byte[0]));
        }
    }

    // Sends the data through the listener's RWCP path when connected and requested, otherwise as a command.
    @Override
    public void sendUpgradeData(byte[] data, boolean useRwcp) {
        // The 1602 command is built in both cases; on the RWCP path only its bytes are passed to
        // the listener, and a GaiaException from getBytes is logged at debug level and dropped.
        GaiaPacket packet = createCommand(1602, data);
        if (!isConnected() || !useRwcp) {
            sendPacket(packet);
            return;
        }
        try {
            this.packetListener.sendRwcpPacket(packet.getBytes());
        } catch (GaiaException e) {
            Timber.d("Couldn't handle RWCP packet, ignoring silently");
        }
    }

    /**
     * Only acts on an active session: stops it, asks for the status with 1601 and publishes
     * FAILURE; onUpgradeEvent calls it for codes 1 to 4.
     */
    public final void handleFailure() {
        UpgradeSession session = this.transfer;
        if (session.active) {
            session.stop();
            requestStatus();
            LiveDataHelper.update(this.updateState, ConnectionState.FAILURE);
        }
    }

    public final void handleInfoPacket(GaiaPacket packet) {
        byte[] payload;
        Integer infoType = null;
        // Byte 1 is the key; a payload of 0 or 1 bytes leaves infoType null, so no branch runs.
        // The byte is signed, so keys 128 and above read as negative and match nothing.
        byte[] header = packet.payload.length > 1 ? packet.payload : null;
        if (header != null) {
            infoType = Integer.valueOf(header[1]);
        }
        if (infoType != null && infoType.intValue() == 0) {
            byte[] nameData = packet.payload;
            if (nameData.length > 3) {
                payload = nameData;
            } else {
                payload = null;
            }
            if (payload != null) {
                // Byte 2 gives the name length and the name starts at byte 3; for payload {s, 0,
                // 3, 'a', 'b', 'c'} the copied range is 3 to 6 and deviceName becomes "abc".
                int nameLength = payload[2];
                LiveDataHelper.update(this.deviceName, new String(ArraysKt.copyOfRange(nameData, 3, nameLength + 3), Charsets.UTF_8));
            }
        } else if (infoType != null && infoType.intValue() == 1) {
            byte[] profileData = packet.payload;
            if (profileData.length > 3) {
                payload = profileData;
            } else {
                payload = null;
            }
            if (payload != null) {
                byte profileCode = payload[3];
                // Codes 0 to 4 map to HYBRID_DISABLED, HYBRID_WITH_TAP, HYBRID_WITH_TAP_TOUCH,
                // HYBRID_WITH_TOUCH and CLASSIC; any other code gives UNKNOWN.
                LiveDataHelper.update(this.touchProfile, profileCode != 0 ? profileCode != 1 ? profileCode != 2 ? profileCode != 3 ? profileCode != 4 ? TouchProfile.UNKNOWN : TouchProfile.CLASSIC : TouchProfile.HYBRID_WITH_TOUCH : TouchProfile.HYBRID_WITH_TAP_TOUCH : TouchProfile.HYBRID_WITH_TAP : TouchProfile.HYBRID_DISABLED);
            }
        } else if ((infoType != null && infoType.intValue() == 2) || (infoType != null && infoType.intValue() == 3)) {
            // The whole packet is passed on so handleBatteryPacket can read the key again from
            // byte 1 to choose the bud.
            handleBatteryPacket(packet);
        } else if ((infoType != null && infoType.intValue() == 4) || (infoType != null && infoType.intValue() == 5)) {
            // Keys 4 and 5 both write the single audioLevel, so whichever acknowledgement arrives
            // last is shown.
            handleAudioLevelPacket(packet);
        } else if (infoType != null && infoType.intValue() == 6) {
            byte[] tapData = packet.payload;
            if (tapData.length > 3) {
                payload = tapData;
            } else {
                payload = null;
            }
            if (payload != null) {
                // Compared as a signed byte: 0x01 gives true, but 0x80 reads as -128 and gives
                // false.
                LiveDataHelper.update(this.tapEnabled, payload[3] > 0);
            }
        }
    }

    public final void handleAudioLevelPacket(GaiaPacket packet) {
        byte[] payload = packet.payload;
        if (!(payload.length > 3)) {
            payload = null;
        }
        if (payload != null) {
            // Masking keeps the level in 0 to 255, so byte 0xC8 reads as 200 instead of -56.
            LiveDataHelper.update(this.audioLevel, Integer.valueOf(payload[3] & 0xFF));
        }
    }

    // Key 2 is the first bud and key 3 the second: level at byte 3, state at byte 4 (a State
    // ordinal; others read as UNKNOWN). The other bud keeps its last level.
    public final void handleBatteryPacket(GaiaPacket packet) {
        byte[] payload = packet.payload;
        // Needs bytes 3 and 4, so at least five bytes; shorter payloads leave batteryLevels
        // unchanged.
        if (payload.length > 4) {
            BatteryLevel.State[] states = BatteryLevel.State.values();
            // Byte 4 is signed, so values 0x80 and above are negative and, like indexes past the
            // last State, become UNKNOWN.
            BatteryLevel.State state = payload[4] >= 0 && payload[4] < states.length ? states[payload[4]] : BatteryLevel.State.UNKNOWN;
            BatteryLevel level = new BatteryLevel(payload[3] & 0xFF, state);
            // Before any battery packet the pair is null, so the bud not named in this packet
            // stays null in the new pair.
            Pair<BatteryLevel, BatteryLevel> levels = this.batteryLevels.getValue();
            BatteryLevel first = levels != null ? levels.getFirst() : null;
            BatteryLevel second = levels != null ? levels.getSecond() : null;
            // Any key other than 2 replaces the second bud; through handleInfoPacket only keys 2
            // and 3 reach this point.
            LiveDataHelper.update(this.batteryLevels, payload[1] == 2 ? new Pair<>(level, second) : new Pair<>(first, level));
        }
    }

    public final boolean isConnected() {
        // A value never set counts as not connected, which sends upgrade data as plain commands.
        Boolean value = this.connected.getValue();
        if (value == null) {
            return false;
        }
        return value.booleanValue();
    }

    public final GaiaPacket createCommand(int command, byte[] payload) {
        int currentTransport = this.transport;
        if (currentTransport == 0) {
            return new GaiaPacketBle(10, command, payload);
        }
        if (currentTransport == 1) {
            return new GaiaPacketBrEdr(10, command, payload);
        }
        throw new IllegalArgumentException("Unexpected transport: " + this.transport);
    }

    public final GaiaPacket createPacket(int command, byte[] payload) {
        int currentTransport = this.transport;
        if (currentTransport == 0) {
            return new GaiaPacketBle(14, command, payload);
        }
        if (currentTransport == 1) {
            return new GaiaPacketBrEdr(14, command, payload);
        }
        throw new IllegalArgumentException("Unexpected transport: " + this.transport);
    }

    /**
     * The same setting is sent twice, under keys 4 and 5; setting 200 gives payloads {4, 1, 200}
     * and {5, 1, 200}, each in its own 524 packet.
     */
    public final void setAudioLevel(int setting) {
        byte[] key4Payload = buildPayload(4, Integer.valueOf(setting));
        byte[] key5Payload = buildPayload(5, Integer.valueOf(setting));
        sendPacket(createPacket(524, key4Payload));
        sendPacket(createPacket(524, key5Payload));
    }

    /**
     * A null value builds {key, 0}; the 523 acknowledgements go through onReceive to
     * handleInfoPacket, where keys 4 and 5 update audioLevel.
     */
    public final void sendTouchSettings() {
        byte[] key4Payload = buildPayload(4, null);
        byte[] key5Payload = buildPayload(5, null);
        sendPacket(createPacket(523, key4Payload));
        sendPacket(createPacket(523, key5Payload));
    }

    public final void setTapEnabled(boolean enabled) {
        // Only transport 0 sends command 527; on transport 1 the call does nothing.
        if (this.transport == 0) {
            sendPacket(enabled ? createPacket(527, new byte[]{1}) : createPacket(527, new byte[]{0}));
        }
    }

    // GAIA GET_APPLICATION_VERSION (0x0304) of the connected bud; the answer sets firmwareInfo.
    public final void requestTouchStatus() {
        sendPacket(createCommand(772, new byte[0]));
    }

    public final void requestTouchProfile() {
        sendPacket(createPacket(526, new byte[0]));
    }

    /**
     * Builds key, length, value; a null value ends at {key, 0}, and a type not handled here, such
     * as Long, yields an empty array.
     */
    public final byte[] buildPayload(int key, Object value) {
        byte[] result;
        // Left at 0 for ordinal 3, since that branch assigns nothing.
        int profileCode = 0;
        if (value == null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(key);
            stream.write(0);
            return stream.toByteArray();
        } else if (value instanceof Boolean) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(key);
            stream.write(1);
            stream.write(((Boolean) value).booleanValue() ? 1 : 0);
            result = stream.toByteArray();
        } else if (value instanceof Integer) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(key);
            stream.write(1);
            // ByteArrayOutputStream.write keeps only the low eight bits, so the value goes out as
            // a single byte.
            stream.write(((Number) value).intValue());
            result = stream.toByteArray();
        } else if (value instanceof TouchProfile) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(key);
            stream.write(1);
            TouchProfile profile = (TouchProfile) value;
            int ordinal = profile.ordinal();
            // Ordinals 0, 1, 2, 3 and 4 write codes 1, 3, 2, 0 and 4, the reverse of the decoding in
            // handleInfoPacket.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        profileCode = 2;
                    } else if (ordinal != 3) {
                        if (ordinal != 4) {
                            // Ordinals past 4 are rejected rather than written.
                            throw new IllegalArgumentException("Unexpected touch profile: " + profile);
                        }
                        profileCode = 4;
                    }
                } else {
                    profileCode = 3;
                }
            } else {
                profileCode = 1;
            }
            stream.write(profileCode);
            return stream.toByteArray();
        } else if (!(value instanceof String)) {
            return new byte[0];
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(key);
            String text = (String) value;
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            // The length prefix counts the encoded bytes that follow.
            stream.write(bytes.length);
            stream.write(bytes, 0, bytes.length);
            result = stream.toByteArray();
        }
        return result;
    }

    @Override
    public void onResumePointChanged(int resumePoint) {
        StringBuilder message = new StringBuilder("Resume point changed: ");
        // Points 0 to 4 read Data transfer, Data validation, Data transfer complete, Upgrade in
        // progress and Upgrade commit; any other value reads Initialisation. The text is only
        // logged.
        message.append(resumePoint != 0 ? resumePoint != 1 ? resumePoint != 2 ? resumePoint != 3 ? resumePoint != 4 ? "Initialisation" : "Upgrade commit" : "Upgrade in progress" : "Data transfer complete" : "Data validation" : "Data transfer");
        Timber.d(message.toString());
    }

    // Publishes the reported level.
    @Override
    public void onProgress(double value) {
        LiveDataHelper.update(this.level, Double.valueOf(value));
    }

    // Codes 1 to 4 end a running upgrade as failed; every event is published.
    @Override
    public void onUpgradeEvent(UpgradeEvent event) {
        Integer code = event.code;
        // Codes 5 and 6, and a null code, skip the failure check and are only published.
        if (!((code != null && code.intValue() == 5) || (code != null && code.intValue() == 6))) {
            if ((code != null && code.intValue() == 1) || ((code != null && code.intValue() == 4) || ((code != null && code.intValue() == 3) || (code != null && code.intValue() == 2)))) {
                handleFailure();
            }
        }
        LiveDataHelper.update(this.statusEvent, event);
    }

    // Delegated to the packet listener.
    @Override
    public boolean sendData(byte[] data) {
        return this.packetListener.sendGaiaPacket(data);
    }

    // Upgrade finished successfully.
    @Override
    public void onComplete() {
        // Cancels notifications and sends the status request before SUCCESS is published.
        disconnect();
        LiveDataHelper.update(this.updateState, ConnectionState.SUCCESS);
    }

    // Acknowledgements of info requests (command 523) carry key, length and value after the status;
    // those of the application version request (command 772) eight octets of application
    // identification, then the version as text ended by a nul. The upgrade connection's (1600)
    // starts the transfer with this transport's chunk size; those of upgrade data sent as commands
    // (1602) and the VMU_PACKET events (16387, event 18) go to the transfer.
    @Override
    protected void onReceive(GaiaPacket packet) {
        if (packet.ack && packet.command == 1600) {
            this.transfer.start(this.chunkSize);
        } else if (packet.ack && packet.command == 1602) {
            this.transfer.onAcknowledged();
        } else if (!packet.ack && packet.command == 16387 && packet.payload.length > 0 && packet.payload[0] == 18) {
            this.transfer.receive(ArraysKt.copyOfRange(packet.payload, 1, packet.payload.length));
        } else if (packet.ack && packet.command == 523) {
            handleInfoPacket(packet);
        } else if (packet.ack && packet.command == 772 && packet.payload.length > 9) {
            String text = new String(packet.payload, 9, packet.payload.length - 9, Charsets.UTF_8);
            // Text is cut at the first nul, so "1.2.3" followed by a nul and padding parses as
            // "1.2.3"; a null parse result leaves firmwareInfo unchanged.
            FirmwareVersion version = FirmwareVersion.parse(text.indexOf(0) < 0 ? text : text.substring(0, text.indexOf(0)));
            if (version != null) {
                LiveDataHelper.update(this.firmwareInfo, version);
            }
        }
    }

    // Codes 1 to 4 are passed on with true, all others with false.
    @Override
    public void askConfirmation(int code) {
        if (code == 1 || code == 2 || code == 3 || code == 4) {
            this.transfer.confirm(code, true);
        } else {
            this.transfer.confirm(code, false);
        }
    }

    public DeviceManager(PacketListener packetListener, int transport) {
        // The superclass receives the transport before it is checked, so an unexpected value
        // reaches GaiaManager before the throw below.
        super(transport);
        this.packetListener = packetListener;
        this.transport = transport;
        int size = 16;
        if (transport != 0) {
            if (transport != 1) {
                throw new IllegalArgumentException("Unexpected transport: " + this.transport);
            }
            // Transport 1 allows 254-byte chunks, transport 0 keeps 16.
            size = 255 - 1;
        }
        this.maxChunkSize = size;
        this.chunkSize = size;
        // Created last, with this manager as its listener, after packetListener and chunkSize are
        // set.
        this.transfer = new UpgradeSession(this);
    }
}
