package app.device.task

import com.garlelor.device.ble.GarlelorBleService
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 *  Fails the upgrade on the service after 30 minutes.
 */

internal class UpgradeWatchdog(private val service: GarlelorBleService) {

	suspend operator fun invoke() {
		// Wait 30 minutes.
		delay(30 * 60 * 1000)
		Timber.d("Bark! Bark! (upgrade timeout)")
		// Runs only if this coroutine is not cancelled within the 30 minutes.
		service.failUpgrade()
	}
}
