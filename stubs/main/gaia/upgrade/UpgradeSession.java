// Stand-in for the upgrade session of the GAIA firmware-upgrade Bluetooth library
// (gaia.upgrade.UpgradeSession), which no registry serves. Once the device accepts the upgrade
// connection it reads the image, opens the upgrade on the device, sends the image in chunks through
// its owner, has the device validate it, passes the device's confirmation request to its owner and
// the answer back, and reports progress, resume points, completion and errors. Its messages go in
// the payload of the owner's upgrade commands and come back in VMU_PACKET events: an opcode, then
// the message's data.
package gaia.upgrade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.CRC32;

public final class UpgradeSession {

    /** Opens the upgrade: the image's size and CRC-32, four bytes each. */
    public static final int START = 1;
    /** A chunk of the image, after a byte that is 1 for the last chunk. */
    public static final int DATA = 2;
    /** Asks the device to check the image it received. */
    public static final int VALIDATE = 3;
    /** Answers a confirmation request: the step, then 1 to go on or 0 to stop. */
    public static final int CONFIRM = 4;
    /** The device took the upgrade; its data is the resume point. */
    public static final int STARTED = 0x81;
    /** The device asks to confirm a step before it goes on; its data is the step. */
    public static final int CONFIRM_REQUEST = 0x82;
    /** The device runs the new image. */
    public static final int COMPLETE = 0x83;
    /** The device stopped the upgrade; its data is the error code. */
    public static final int ERROR = 0x84;

    /** What the session asks of its owner. */
    public interface Listener {
        /**
         * Asks to confirm step {@code type}; the answer comes back through
         * {@link UpgradeSession#confirm}.
         */
        void askConfirmation(int type);

        /** Sends upgrade data, over RWCP when {@code useRwcp} and RWCP is on. */
        void sendUpgradeData(byte[] data, boolean useRwcp);

        /** Upload progress in percent. */
        void onProgress(double percent);

        /** Ends the upgrade link with the device; the session stays for a resume. */
        void disconnect();

        void onComplete();

        /** The step a resumed session would start from, 0 to 4. */
        void onResumePointChanged(int resumePoint);

        void onUpgradeEvent(UpgradeEvent event);
    }

    private final Listener owner;
    /** A session runs. */
    public boolean active;
    /** The image to upload. */
    public InputStream imageStream;
    private byte[] image;
    private int chunkSize;
    private int chunks;
    /** Chunks the device acknowledged as plain commands. */
    private int acknowledged;

    public UpgradeSession(Listener owner) {
        this.owner = owner;
    }

    /** Stops the session and closes its image. */
    public void stop() {
        active = false;
        chunks = 0;
        if (imageStream != null) {
            try {
                imageStream.close();
            } catch (IOException ignored) {
                // The stream is dropped either way.
            }
            imageStream = null;
        }
    }

    /**
     * The device accepted the upgrade connection: the session reads the image and opens the
     * upgrade, to send it in chunks of {@code chunkSize} bytes once the device has taken it.
     */
    public void start(int chunkSize) {
        if (active || imageStream == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int read = imageStream.read(buffer); read >= 0; read = imageStream.read(buffer)) {
                bytes.write(buffer, 0, read);
            }
        } catch (IOException exception) {
            stop();
            owner.onUpgradeEvent(new UpgradeEvent("Couldn't read the image: " + exception.getMessage(), 1));
            return;
        }
        image = bytes.toByteArray();
        active = true;
        acknowledged = 0;
        this.chunkSize = chunkSize;
        CRC32 crc = new CRC32();
        crc.update(image);
        owner.sendUpgradeData(message(START, ByteBuffer.allocate(8).putInt(image.length).putInt((int) crc.getValue()).array()), false);
    }

    /** A VMU_PACKET event of the device: its opcode, then its data. */
    public void receive(byte[] message) {
        if (!active || message.length == 0) {
            return;
        }
        int data = message.length > 1 ? message[1] & 0xFF : 0;
        switch (message[0] & 0xFF) {
            case STARTED:
                owner.onResumePointChanged(data);
                sendImage();
                break;
            case CONFIRM_REQUEST:
                owner.askConfirmation(data);
                break;
            case COMPLETE:
                stop();
                owner.onComplete();
                break;
            case ERROR:
                owner.onUpgradeEvent(new UpgradeEvent("The device stopped the upgrade with error " + data, data));
                break;
            default:
                break;
        }
    }

    // Every chunk goes out at once, as RWCP data when the owner has it; progress counts the bytes
    // handed on.
    private void sendImage() {
        chunks = Math.max(1, (image.length + chunkSize - 1) / chunkSize);
        for (int i = 0; i < chunks; i++) {
            int from = i * chunkSize;
            int to = Math.min(image.length, from + chunkSize);
            owner.sendUpgradeData(message(DATA, new byte[]{(byte) (i == chunks - 1 ? 1 : 0)}, Arrays.copyOfRange(image, from, to)), true);
            owner.onProgress(image.length == 0 ? 100.0 : 100.0 * to / image.length);
        }
    }

    /** The device acknowledged an upgrade command sent as a plain command. */
    public void onAcknowledged() {
        if (active && chunks > 0 && ++acknowledged == chunks) {
            onDataTransferred();
        }
    }

    /** All the data reached the device (RWCP ended, or the last chunk was acknowledged): it validates it next. */
    public void onDataTransferred() {
        if (active) {
            owner.onResumePointChanged(1);
            owner.sendUpgradeData(message(VALIDATE), false);
        }
    }

    /** The owner's answer to {@link Listener#askConfirmation}: a refusal stops the session. */
    public void confirm(int type, boolean confirmed) {
        if (!confirmed) {
            stop();
        } else if (active) {
            owner.sendUpgradeData(message(CONFIRM, new byte[]{(byte) type, 1}), false);
        }
    }

    private static byte[] message(int opcode, byte[]... parts) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(opcode);
        for (byte[] part : parts) {
            bytes.write(part, 0, part.length);
        }
        return bytes.toByteArray();
    }
}
