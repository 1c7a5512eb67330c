/*
 * Exposes a pair of battery levels and a battery status as MediatorLiveData, fed from the
 * DeviceViewModel held in repository. Construction subscribes a lazily built ConnectionObserver to
 * the application's binderState with no lifecycle owner, so onCleared detaches the repository's
 * sources and then removes that observer.
 */
package app.battery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import app.device.DeviceViewModel
import app.device2.BatteryLevel
import com.garlelor.GarlelorApplication

class BatteryViewModel(app: Application) : AndroidViewModel(app) {

    @JvmField
    var repository: DeviceViewModel? = null
    private val mediator by lazy { ConnectionObserver<DeviceViewModel>(this) }

    @JvmField
    val batteryLevels = MediatorLiveData<Pair<BatteryLevel, BatteryLevel>>()
    @JvmField
    val batteryStatus = MediatorLiveData<Int>()

    init {
        // Throws ClassCastException unless the application is a GarlelorApplication; the cast also
        // lets the next line use binderState.
        app as GarlelorApplication
        app.binderState.observeForever(mediator)
    }


    override fun onCleared() {
        refreshBatteryLevels()
        getApplication<GarlelorApplication>().binderState.removeObserver(mediator)
    }


    fun refreshBatteryLevels() {
        repository?.let {
            batteryLevels.removeSource(it.pairState)
            batteryStatus.removeSource(it.audioLevel)
        }

    }


}
