/*
 * Holds the firmware state, device ordinal and upgrade progress for a screen and forwards upgrade
 * requests to the application. It observes the application's binderState through a
 * DashboardObserver from creation until onCleared. The mediators follow the LiveData of whichever
 * device is set, and clearSources detaches them.
 */
package app.connection2

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import app.device.DeviceViewModel
import app.device2.ConnectionState
import com.garlelor.GarlelorApplication

class FirmwareViewModel(app: Application) : AndroidViewModel(app) {

    private val prefs = (app as GarlelorApplication).preferences
    @JvmField val firmwareLive = MediatorLiveData<ConnectionState>()
    @JvmField val deviceOrdinal = MediatorLiveData<Int>()
    @JvmField val firmwareProgress = MediatorLiveData<Int>()

    private val application = app

    @JvmField var device: DeviceViewModel? = null

    /**
     * The instance is created in init, so onCleared removes the same observer that was registered.
     */
    private val authState by lazy {
        DashboardObserver<DeviceViewModel>(this)
    }

    init {
        (application as GarlelorApplication).binderState.observeForever(authState)
    }

    /**
     * Detaches the device sources first, then the binderState observer, so nothing stays attached
     * once the model is gone.
     */
    override fun onCleared() {
        clearSources()
        (application as GarlelorApplication).binderState.removeObserver(authState)
    }

    // Starts the upgrade only when the current state is not already updating
    fun handleUri(uri: Uri?) =
        (if (firmwareLive.value?.isUpdating() == true) null else application)
            ?.let {
                (it as GarlelorApplication).startFirmwareUpgrade(uri)
            }

    /**
     * Stops following the current device's sources; does nothing while device is null.
     */
    fun clearSources() {
        // Removes sources from the device now stored, so call this before device is replaced;
        // otherwise the old device's sources stay attached.
        device?.let {
            firmwareLive.removeSource(it.status)
            deviceOrdinal.removeSource(it.deviceOrdinal)
            firmwareProgress.removeSource(it.firmwareProgress)
        }
    }
}
