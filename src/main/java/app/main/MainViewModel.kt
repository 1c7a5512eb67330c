/*
 * Decides whether the paired buds need a firmware update and records the kind in updateType.
 * checkForUpdates records the check, fetches firmware on the IO dispatcher, then runs checkVersion
 * on the main thread, which compares that version with the first and second versions from
 * repository. Construction registers a broadcast receiver and a binderState observer, and
 * onCleared removes both after observeSources detaches the LiveData sources.
 */
package app.main

import android.app.Application
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.auth.AppPreferences
import app.auth.FirmwareDownloader
import app.auth.check
import app.configuration.model.Firmware
import app.device.DeviceViewModel
import app.device2.DeviceState
import app.device2.FirmwareVersion
import app.device2.RoleMode
import com.garlelor.GarlelorApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainViewModel(app: Application) : AndroidViewModel(app) {

  private val garlelorApp: GarlelorApplication = app as GarlelorApplication
  val deviceService: AppPreferences = garlelorApp.preferences
  private val updateService: FirmwareDownloader = garlelorApp.firmwareDownloader

  private val updateReceiver by lazy { ConnectionReceiver(this) }
  private val repositoryObserver by lazy { SessionObserver<DeviceViewModel>(this) }

  @JvmField
  var repository: DeviceViewModel? = null
  @JvmField val deviceState = MediatorLiveData<DeviceState>()
  @JvmField
  val updateType = MutableLiveData<RoleMode>()
  @JvmField
  val autoUpdateEnabled = MediatorLiveData<Boolean>()

  init {
    // Registered on the application, which outlives this ViewModel, so onCleared must unregister
    // it.
    getApplication<GarlelorApplication>().registerReceiver(updateReceiver,
            IntentFilter("com.garlelor.message.ACTION_UPDATE"))
    garlelorApp.binderState.observeForever(repositoryObserver)
  }

  override fun onCleared() {
    observeSources()
    getApplication<GarlelorApplication>().unregisterReceiver(updateReceiver)
    garlelorApp.binderState.removeObserver(repositoryObserver)
  }

  /**
   * Both levels must be strictly above 60, and a missing repository or value counts as 0: 61 and
   * 80 pass, while 60 and 100 fail.
   */
  fun hasSufficientBattery(): Boolean {
    val masterBattery = repository?.pairState?.value?.first?.level ?: 0
    val slaveBattery = repository?.pairState?.value?.second?.level ?: 0

    Timber.d("Master battery: $masterBattery, Slave battery: $slaveBattery")
    return masterBattery > 60 && slaveBattery > 60
  }

  fun checkVersion(firmware: Firmware?) {
    // The version string is built as "version (product)". Null firmware sets NONE and returns
    // before repository is read.
    val version = firmware?.run {
      FirmwareVersion.parse("${this.version} ($product)")
    } ?: run {
      updateType.value = RoleMode.NONE
      return
    }

    // With no repository, updateType keeps its previous value.
    repository?.let {
      val masterVersion = it.firmwareInfo.value
      val slaveVersion = it.availableVersion.value
      val masterOutdated = version.isNewerThan(masterVersion)
      val slaveOutdated = version.isNewerThan(slaveVersion)

      if (!masterOutdated && !slaveOutdated) {

        //All devices are updated. Reset the update type flag.
        updateType.value = RoleMode.NONE
        return
      }
      if (masterOutdated && slaveOutdated) {
        //Both are outdated.
        Timber.d("Both buds outdated!")
        deviceService.saveFirmware(firmware)

        //Mandatory when the master version is unknown, or its major is not 0
        //and it is older than 1.1.1.4.
        val shouldFullFlash = masterVersion?.run {
          major != 0 && (major < 1 || major == 1 && (minor < 1 || minor == 1 &&
                  (revision < 1 || revision == 1 && build < 4)))
        } ?: true
        updateType.value = if (shouldFullFlash) RoleMode.MANDATORY else RoleMode.REGULAR

      } else if (masterOutdated) {
        //Master bud is outdated.
        Timber.d("Masted bud outdated!")
        deviceService.saveFirmware(firmware)
        updateType.value = RoleMode.REGULAR

        //Skip the auto-update if the master bud already has a status
        //or has a low battery.
        val battery = repository?.pairState?.value?.first?.level ?: 0
        // The limit here is strictly above 50, not the 60 used by hasSufficientBattery, so a level
        // of 50 skips the upgrade.
        if (it.status.value == null && battery > 50) {
          garlelorApp.startFirmwareUpgrade()
        }
      } else if (slaveOutdated) {
        Timber.d("Slave bud outdated!")

        //Slave bud is outdated. Act only if
        //the slave bud has sufficient battery
        //and auto update is active.
        val battery = repository?.pairState?.value?.second?.level ?: 0
        // autoUpdateEnabled must be exactly true, so null counts as off. This branch never writes
        // updateType, so it keeps its previous value.
        if (autoUpdateEnabled.value == true && battery > 50) {
          it.disconnect()
        }
      }
    }
  }

  /**
   * Detaches deviceState and connected from the mediators; this does nothing when repository is
   * null.
   */
  fun observeSources() {
    repository?.let {
      deviceState.removeSource(it.deviceState)
      autoUpdateEnabled.removeSource(it.connected)
    }
  }

  suspend fun checkForUpdates() {

    // Marked before the fetch, so the check is recorded even if the fetch throws.
    deviceService.markFirmwareChecked()

    //Checks for newer firmware versions.
    val firmware = withContext(Dispatchers.IO) {
      updateService.check("0.0")
    }

    //Back to the main thread.
    withContext(Dispatchers.Main) { checkVersion(firmware) }
  }
}
