/*
 * Tracks the touch profile in effect for a device, either a user override in touchProfile or the
 * profile the device reports in deviceProfile, and exposes both as LiveData. A
 * ControlStateObserver is registered on the application's binderState when the model is created
 * and removed in onCleared. getTouchProfile resolves the profile in effect, and setTouchProfile
 * clears the override when the choice matches the device profile, setting hybridEnabled to match.
 */
package app.touch

import util.live.updateValue
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.device.DeviceViewModel
import app.device2.DeviceState
import app.device2.TouchProfile
import com.garlelor.GarlelorApplication

class TouchViewModel(val app: Application) : AndroidViewModel(app) {

    @JvmField
    var touchRepo: DeviceViewModel? = null

    @JvmField val tapEvents: MediatorLiveData<DeviceState> = MediatorLiveData()
    @JvmField val hybridFlags: MediatorLiveData<Boolean> = MediatorLiveData()

    @JvmField val deviceProfile: MediatorLiveData<TouchProfile> = MediatorLiveData()
    @JvmField val hybridEnabled: MutableLiveData<Boolean> = MutableLiveData()

    @JvmField var touchProfile: TouchProfile? = null

    /**
     * Created on first use in init, with this model passed in.
     */
    private val repository: ControlStateObserver<DeviceViewModel> by lazy {
        ControlStateObserver(this)
    }

    /**
     * Requires the application to be a GarlelorApplication; any other type fails the cast here.
     */
    init {
        (app as GarlelorApplication).binderState.observeForever(repository)
    }

    override fun onCleared() {
        (app as GarlelorApplication).binderState.removeObserver(repository)
    }

    fun getTouchProfile(): TouchProfile {
        // A null override and the ordinal-5 profile both resolve to deviceProfile, with
        // HYBRID_WITH_TAP_TOUCH when no device profile is known yet.
        return when {
            touchProfile == null -> deviceProfile.value ?: TouchProfile.HYBRID_WITH_TAP_TOUCH
            // The profile at ordinal 5 defers to the profile reported by the device
            touchProfile?.ordinal == 5 -> deviceProfile.value ?: TouchProfile.HYBRID_WITH_TAP_TOUCH
            else -> touchProfile ?: TouchProfile.HYBRID_WITH_TAP_TOUCH
        }
    }

    fun setTouchProfile(profile: TouchProfile) {
        if (profile == deviceProfile.value) {
            touchProfile = null
            // Reassigns the same value so that observers of deviceProfile are notified again.
            deviceProfile.value = deviceProfile.value
            hybridEnabled.updateValue(false)
        } else {
            touchProfile = profile
            hybridEnabled.updateValue(true)
        }
    }
}
