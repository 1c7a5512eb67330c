package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device2.TouchProfile;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private final List<byte[]> sent = new ArrayList<>();
    private final DeviceManager manager = new DeviceManager(new DeviceManager.PacketListener() {
        @Override
        public boolean sendRwcpPacket(byte[] data) {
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
        byte[] bytes = new byte[4 + payload.length];
        bytes[1] = 14;
        bytes[2] = (byte) 0x82;
        bytes[3] = 11;
        for (int i = 0; i < payload.length; i++) {
            bytes[4 + i] = (byte) payload[i];
        }
        manager.receive(bytes);
    }

    private byte[] lastPayload() {
        byte[] bytes = sent.get(sent.size() - 1);
        return Arrays.copyOfRange(bytes, 4, bytes.length);
    }

    @Test
    public void answersToInfoRequestsSetNameProfileTapAndAudioLevel() {
        manager.k(manager.createPacket(523, manager.buildPayload(0, null)));
        assertArrayEquals(new byte[]{0, 14, 2, 11, 0, 0}, sent.get(0));
        answer(0, 0, 4, 'B', 'u', 'd', 's');
        assertEquals("Buds", manager.deviceName.getValue());

        manager.k(manager.createPacket(523, manager.buildPayload(1, null)));
        answer(0, 1, 1, 3);
        assertEquals(TouchProfile.HYBRID_WITH_TOUCH, manager.touchProfile.getValue());

        manager.k(manager.createPacket(523, manager.buildPayload(6, null)));
        answer(0, 6, 1, 1);
        assertEquals(Boolean.TRUE, manager.tapEnabled.getValue());

        manager.setAudioLevel(200);
        assertArrayEquals(new byte[]{5, 1, (byte) 200}, lastPayload());
        manager.sendTouchSettings();
        answer(0, 4, 1, 200);
        assertEquals(Integer.valueOf(200), manager.audioLevel.getValue());
    }

    @Test
    public void everyTouchProfileWrittenReadsBackAsItself() {
        for (TouchProfile profile : TouchProfile.values()) {
            if (profile == TouchProfile.UNKNOWN) {
                continue;
            }
            manager.k(manager.createPacket(524, manager.buildPayload(1, profile)));
            byte[] written = lastPayload();
            manager.k(manager.createPacket(523, manager.buildPayload(1, null)));
            answer(0, written[0], written[1], written[2]);
            assertEquals(profile, manager.touchProfile.getValue());
        }
    }
}
