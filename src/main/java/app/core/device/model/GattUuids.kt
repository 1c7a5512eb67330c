package app.core.device.model

import java.util.UUID

/**
 * The characteristics of the GAIA service.
 */
object GattUuids {
    /** Command endpoint: GAIA commands are written here. */
    val RD_CHARACTERISTIC: UUID = UUID.fromString("00001101-d102-11e1-9b23-00025b00a5a5")

    /** Response endpoint: GAIA answers are notified here. */
    val RX_CHARACTERISTIC: UUID = UUID.fromString("00001102-d102-11e1-9b23-00025b00a5a5")

    /** Data endpoint: RWCP segments are written here without response and acknowledged by notification. */
    val WT_CHARACTERISTIC: UUID = UUID.fromString("00001103-d102-11e1-9b23-00025b00a5a5")
}
