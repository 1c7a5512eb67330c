/*
 * Runs the device manager's packet layer against a listener that records every GAIA packet and
 * refuses RWCP, so each exchange can be checked as raw bytes. A packet is a two-byte vendor, a
 * two-byte command and a payload, and the device's acknowledgement sets 0x8000 on the command. The
 * tests answer GET requests to set the name, touch profile, tap and audio level, round-trip each
 * touch profile through a write and a read, and follow a firmware upgrade sent as acknowledged
 * GAIA chunks and then validated.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device2.ConnectionState;
import app.device2.TouchProfile;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private final List<byte[]> sent = new ArrayList<>();
    private final DeviceManager manager = new DeviceManager(new DeviceManager.PacketListener() {
        @Override
        public boolean sendRwcpPacket(byte[] data) {
            // Refusing each RWCP packet is the "without RWCP" case the upgrade test relies on.
            return false;
        }

        @Override
        public boolean sendGaiaPacket(byte[] data) {
            sent.add(data);
            return true;
        }
    }, 0);

    // The device's acknowledgement of a GET (command 523 of vendor 14) on BLE: status 0, then key,
    // length and value.
    private void answer(int... payload) {
        // Byte 1 set to 14 and bytes 2 and 3 set to 0x82 and 11 give vendor 14 and command 0x820B,
        // which is 523 with the 0x8000 bit.
        byte[] bytes = new byte[4 + payload.length];
        bytes[1] = 14;
        bytes[2] = (byte) 0x82;
        bytes[3] = 11;
        for (int i = 0; i < payload.length; i++) {
            bytes[4 + i] = (byte) payload[i];
        }
        manager.receive(bytes);
    }

    /**
     * Drops the four header bytes of the packet sent most recently.
     */
    private byte[] lastPayload() {
        byte[] bytes = sent.get(sent.size() - 1);
        return Arrays.copyOfRange(bytes, 4, bytes.length);
    }

    @Test
    public void answersToInfoRequestsSetNameProfileTapAndAudioLevel() {
        manager.sendPacket(manager.createPacket(523, manager.buildPayload(0, null)));
        // Vendor 14, command 523 as 0x02 0x0B, and the payload 0 0 that buildPayload(0, null)
        // gives.
        assertArrayEquals(new byte[]{0, 14, 2, 11, 0, 0}, sent.get(0));
        // Key 0 with length 4 and the bytes of "Buds".
        answer(0, 0, 4, 'B', 'u', 'd', 's');
        assertEquals("Buds", manager.deviceName.getValue());

        manager.sendPacket(manager.createPacket(523, manager.buildPayload(1, null)));
        // Key 1 with value 3 reads as HYBRID_WITH_TOUCH.
        answer(0, 1, 1, 3);
        assertEquals(TouchProfile.HYBRID_WITH_TOUCH, manager.touchProfile.getValue());

        manager.sendPacket(manager.createPacket(523, manager.buildPayload(6, null)));
        answer(0, 6, 1, 1);
        assertEquals(Boolean.TRUE, manager.tapEnabled.getValue());

        manager.setAudioLevel(200);
        // setAudioLevel writes key 5 with length 1 and value 200; the level itself is taken from
        // the later answer for key 4.
        assertArrayEquals(new byte[]{5, 1, (byte) 200}, lastPayload());
        manager.sendTouchSettings();
        answer(0, 4, 1, 200);
        assertEquals(Integer.valueOf(200), manager.audioLevel.getValue());
    }

    @Test
    public void everyTouchProfileWrittenReadsBackAsItself() {
        for (TouchProfile profile : TouchProfile.values()) {
            // UNKNOWN is skipped, leaving only the profiles that have a code to write.
            if (profile == TouchProfile.UNKNOWN) {
                continue;
            }
            manager.sendPacket(manager.createPacket(524, manager.buildPayload(1, profile)));
            byte[] written = lastPayload();
            manager.sendPacket(manager.createPacket(523, manager.buildPayload(1, null)));
            // The written key, length and code go back unchanged as the GET answer.
            answer(0, written[0], written[1], written[2]);
            assertEquals(profile, manager.touchProfile.getValue());
        }
    }

    // A packet of the device on BLE: vendor 10, the command (with 0x8000 on an acknowledgement) and
    // the payload.
    private void device(int command, int... payload) {
        byte[] bytes = new byte[4 + payload.length];
        bytes[1] = 10;
        // The command is split big-endian: 0x8000 | 1600 gives 0x86 then 0x40.
        bytes[2] = (byte) (command >> 8);
        bytes[3] = (byte) command;
        for (int i = 0; i < payload.length; i++) {
            bytes[4 + i] = (byte) payload[i];
        }
        manager.receive(bytes);
    }

    @Test
    public void withoutRwcpTheImageGoesInAcknowledgedChunksBeforeValidation() {
        byte[] image = new byte[40];
        manager.startUpdate(new ByteArrayInputStream(image));
        // Acknowledgements of 16385 and 1600 come first; only then does the upgrade's opening
        // payload go out.
        device(0x8000 | 16385, 0);
        device(0x8000 | 1600, 0);
        // The upgrade opens with the image's size and CRC-32.
        CRC32 crc = new CRC32();
        crc.update(image);
        // Opcode 1, then the length 40 and the CRC-32 as big-endian ints, the default order of
        // ByteBuffer: nine bytes.
        assertArrayEquals(ByteBuffer.allocate(9).put((byte) 1).putInt(40).putInt((int) crc.getValue()).array(), lastPayload());
        device(0x8000 | 1602, 0);
        // The device's 16387 packet starts the data; the 40 bytes split into 16, 16 and 8.
        device(16387, 18, 0x81, 0);
        // Chunks of 16 bytes as plain commands, the last one flagged; validation waits for every
        // acknowledgement.
        assertEquals(Arrays.asList("16 0", "16 0", "8 1"), chunks());
        // The level reaches 100 once every chunk is sent, before any of them is acknowledged.
        assertEquals(Double.valueOf(100), manager.level.getValue());
        device(0x8000 | 1602, 0);
        device(0x8000 | 1602, 0);
        // After two of the three chunk acknowledgements the last packet is still the final chunk,
        // opcode 2.
        assertEquals(2, lastPayload()[0]);
        device(0x8000 | 1602, 0);
        // The third acknowledgement brings the one-byte validation request, opcode 3.
        assertArrayEquals(new byte[]{3}, lastPayload());
        device(16387, 18, 0x82, 1);
        // The device's 0x82 notice with 1 draws the reply 4, 1, 1.
        assertArrayEquals(new byte[]{4, 1, 1}, lastPayload());
        device(16387, 18, 0x83, 0);
        assertEquals(ConnectionState.SUCCESS, manager.updateState.getValue());
        // After the 0x83 notice the state is SUCCESS and the transfer is no longer active.
        assertEquals(false, manager.transfer.active);
    }

    // The data chunks sent: their size and last-chunk flag.
    private List<String> chunks() {
        List<String> chunks = new ArrayList<>();
        for (byte[] packet : sent) {
            // Byte 3 is the command's low byte, 1602 being 0x0642, and byte 4 the data opcode 2;
            // byte 5 is the last-chunk flag and the rest is data, hence the length minus 6.
            if (packet[3] == (byte) 1602 && packet[4] == 2) {
                chunks.add((packet.length - 6) + " " + packet[5]);
            }
        }
        return chunks;
    }
}
