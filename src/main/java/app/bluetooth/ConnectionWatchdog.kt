package app.bluetooth

import app.device2.DeviceState
import com.garlelor.device.ble.GarlelorBleService
import kotlinx.coroutines.delay

private const val CONNECTION_TIMEOUT = 30_000L

/**
 * Must be cancelled by the caller once connected; otherwise, after 30 seconds it cancels the scan,
 * disconnects and publishes PENDING_TIMEOUT.
 */
suspend fun GarlelorBleService.startConnectionWatchDog() {

    // delay
    delay(CONNECTION_TIMEOUT)

    GarlelorBleService.trace { "Bark! Bark! (connection timeout)" }

    val cancellableState = DeviceState.PENDING_TIMEOUT

    // stopping scan, if running
    cancelScanForDevice()

    // bark bark
    disconnect()

    // tripped, publish the timeout state
    state.publish(cancellableState)

}
