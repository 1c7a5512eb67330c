package app.connection2

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.device.DeviceViewModel
import app.device2.ConnectionState
import com.garlelor.GarlelorApplication

class FirmwareViewModel(app: Application) : AndroidViewModel(app) {

    private val prefs = (app as GarlelorApplication).preferences
    private val firmwareLive = MutableLiveData<ConnectionState>()
    private val sizeLive = MutableLiveData<Int>()
    private val countLive = MutableLiveData<Int>()

    private val application = app

    var repository: DeviceViewModel? = null

    private val authState by lazy {
        DashboardObserver(this)
    }

    init {
        (application as GarlelorApplication).binderState.observeForever(authState)
    }

    /**
     * Publishes the repository's latest values once more before the observer is detached.
     */
    override fun onCleared() {
        refreshCounts()
        (application as GarlelorApplication).binderState.removeObserver(authState)
    }

    // Starts the upgrade only when the current state is not already updating
    fun handleUri(uri: Uri) =
        (if (firmwareLive.value?.isUpdating() == true) null else application)
            ?.let {
                (it as GarlelorApplication).startFirmwareUpgrade(uri)
            }

    /**
     * Does nothing while repository is null; values must be set on the main thread since
     * LiveData.value is used.
     */
    fun refreshCounts() {
        repository?.let {
            firmwareLive.value = it.status
            sizeLive.value = it.batteryLevel
            countLive.value = it.level
        }
    }
}
