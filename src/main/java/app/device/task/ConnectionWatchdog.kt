package app.device.task

import com.garlelor.device.ble.GarlelorBleService
import app.device2.DeviceState
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 *  Reports a pending timeout to the service after 10 seconds.
 */

internal class ConnectionWatchdog(private val service: GarlelorBleService) {

	suspend operator fun invoke() {
		// 10 * 1000 ms is ten seconds.
		delay(10 * 1000)
		Timber.d("Bark! Bark! (connection timeout)")
		// Runs only if this coroutine is not cancelled during the delay.
		service.disconnectWithState(DeviceState.PENDING_TIMEOUT)
	}
}
