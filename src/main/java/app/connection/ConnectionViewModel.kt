/*
 * Holds a loading flag, a ValueHolder event stream, a main-looper Handler and a device that this
 * class never assigns itself. Construction subscribes a lazily built DeviceObserver to binderState
 * forever, and onCleared resets both LiveData values, drops pending Handler work and then removes
 * that observer.
 */
package app.connection

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ValueHolder
import app.device.DeviceViewModel
import com.garlelor.GarlelorApplication

class ConnectionViewModel(app: Application) : AndroidViewModel(app) {

    private val mediator by lazy { DeviceObserver<DeviceViewModel>(this) }
    @JvmField val handler = Handler(Looper.getMainLooper())

    @JvmField var device: DeviceViewModel? = null
    @JvmField
    val loading = MutableLiveData(false)
    @JvmField val events = MutableLiveData<ValueHolder<String>>()

    init {
        app as GarlelorApplication
        app.binderState.observeForever(mediator)
    }

    override fun onCleared() {
        events.value = null
        loading.value = false
        // A null token removes every pending callback and message, not just one kind.
        handler.removeCallbacksAndMessages(null)
        getApplication<GarlelorApplication>().binderState.removeObserver(mediator)
    }
}
