/*
 * Waits thirty minutes (30 × 60,000 ms), then fails the upgrade unless the caller cancels first.
 */
package app.bluetooth

import com.garlelor.device.ble.GarlelorBleService
import kotlinx.coroutines.delay
import timber.log.Timber

private const val UPGRADE_TIMEOUT = 30 * 60_000L

suspend fun GarlelorBleService.startUpgradeWatchDog() {

    // delay
    delay(UPGRADE_TIMEOUT)

    Timber.d("Bark! Bark! (upgrade timeout)")

    failUpgrade()

}
