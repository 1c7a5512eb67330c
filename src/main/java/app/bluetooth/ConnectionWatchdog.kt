package app.bluetooth

import app.device2.DeviceState
import com.garlelor.device.ble.GarlelorBleService
import kotlinx.coroutines.delay
import timber.log.Timber

private const val CONNECTION_TIMEOUT = 30_000L

/**
 * Must be cancelled by the caller once connected; otherwise, after 30 seconds it disconnects and
 * publishes PENDING_TIMEOUT.
 */
suspend fun GarlelorBleService.startConnectionWatchDog() {

    // delay
    delay(CONNECTION_TIMEOUT)

    Timber.d("Bark! Bark! (connection timeout)")

    val cancellableState = DeviceState.PENDING_TIMEOUT

    // bark bark
    // tripped, publish the timeout state
    disconnectWithState(cancellableState)

}
