package app.core.device.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService

/**
 * The GAIA service and characteristics found on the connected device.
 */
class GattHolder {

    /**
     * One instance per holder; every field starts null and is filled in from outside.
     */
    val gatt = Gaia()

    class Gaia {
        var service: BluetoothGattService? = null
        var rxCharacteristic: BluetoothGattCharacteristic? = null
        var rdCharacteristic: BluetoothGattCharacteristic? = null
        var wtCharacteristic: BluetoothGattCharacteristic? = null

        /** The data endpoint can carry RWCP: written without response and notifying. */
        var event = false

        /** The device has the GAIA service with all three endpoints. */
        fun isSupported() = service != null && rxCharacteristic != null && rdCharacteristic != null && wtCharacteristic != null

        // Only the command endpoint is needed to write GAIA commands, so this can be true while
        // isSupported is false.
        fun canWrite() = rdCharacteristic != null
    }
}
