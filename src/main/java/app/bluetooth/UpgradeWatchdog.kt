package app.bluetooth

import com.garlelor.device.ble.GarlelorBleService
import kotlinx.coroutines.delay

/**
 * 30 minutes: 30 × 60,000 ms = 1,800,000 ms.
 */
private const val UPGRADE_TIMEOUT = 30 * 60_000L

suspend fun GarlelorBleService.startUpgradeWatchDog() {

    // delay
    delay(UPGRADE_TIMEOUT)

    GarlelorBleService.trace { "Bark! Bark! (upgrade timeout)" }

    // Upgrade state is cleared before the job is cancelled; upgradeError is then set to false.
    publishUpgrading(false)

    // cancel job
    upgradeJob?.cancel()

    binder.upgradeError = false

}
