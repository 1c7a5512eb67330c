/*
 * Exposes name, detail and note texts plus two stored subscription flags for a settings screen. It
 * observes the application's binderState through a DetailModelObserver from creation until
 * onCleared.
 */
package app.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import app.device.DeviceViewModel
import com.garlelor.GarlelorApplication

class SettingsViewModel(app: Application) : AndroidViewModel(app) {

    private val application = app
    /**
     * The cast throws ClassCastException unless the Application is an GarlelorApplication.
     */
    @JvmField val prefs = (app as GarlelorApplication).preferences

    @JvmField var device: DeviceViewModel? = null

    private val authState by lazy {
        DetailModelObserver<DeviceViewModel>(this)
    }


    @JvmField val name = MediatorLiveData<String>()
    @JvmField val detailLive = MediatorLiveData<String>()
    @JvmField val noteLive = MediatorLiveData<String>()

    init {
        (application as GarlelorApplication).binderState.observeForever(authState)
    }



    override fun onCleared() {
        (application as GarlelorApplication).binderState.removeObserver(authState)
    }

    /**
     * Reads the flag at subscriptionPromotionsKey; a value never stored counts as false.
     */
    fun isUpdatePending() = prefs.preferences
        .getBoolean(prefs.subscriptionPromotionsKey, false)

    /**
     * Unlike isUpdatePending, a value never stored counts as true, so releases download
     * automatically by default.
     */
    fun isAutoDownloadEnabled() = prefs.preferences
        .getBoolean(prefs.subscriptionReleasesKey, true)
}
