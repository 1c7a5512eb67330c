// Stand-in for the GATT request of the GAIA firmware-upgrade Bluetooth library (gaia.ble.GattRequest),
// which no registry serves: one operation that BleService runs on BluetoothGatt once the previous
// one has ended.
package gaia.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public final class GattRequest {
    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int WRITE_NO_RESPONSE = 3;
    /** Notifications on or off, with the write of the client configuration descriptor. */
    public static final int NOTIFICATION = 4;
    public static final int CONNECTION_PRIORITY = 5;

    final int type;
    final BluetoothGattCharacteristic characteristic;
    final BluetoothGattDescriptor descriptor;
    final byte[] data;
    final boolean enabled;
    /** The connection priority. */
    final int value;

    public GattRequest(int type, BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor,
                       byte[] data, boolean enabled, int value) {
        this.type = type;
        this.characteristic = characteristic;
        this.descriptor = descriptor;
        this.data = data;
        this.enabled = enabled;
        this.value = value;
    }
}
