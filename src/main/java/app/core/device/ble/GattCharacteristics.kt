/*
 * Takes the GAIA service UUID from BleScanner's firstUuid when the object is first used.
 */
package app.core.device.ble

import app.bluetooth.BleScanner
import java.util.UUID

object GattCharacteristics {
    /** The GAIA service. */
    val SERVICE_UUID: UUID = BleScanner.firstUuid.uuid
}
