/*
 * Binds the BLE service to simulated buds as the application does, then waits on the state of the
 * DeviceViewModel it publishes. Both buds are connected and read: the name, each bud's battery,
 * and the addresses and versions saved to preferences. Buds without the GAIA service stop in
 * PENDING_NO_GAIA.
 */
package com.garlelor.device.ble

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.ApplicationEventForwarder
import app.battery.BatteryViewModel
import app.device.DeviceViewModel
import app.device2.DeviceState
import com.garlelor.GarlelorApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.earphones.Earphones
import stubs.phone.Phone

@RunWith(RobolectricTestRunner::class)
class GarlelorBleServiceTest {

    private val app = RuntimeEnvironment.getApplication() as GarlelorApplication

    // Binds the service as MainActivity does.
    private fun bind(vararg earphones: Earphones): DeviceViewModel {
        Phone.prepare(earphones = earphones.toList())
        app.bindService(Intent(app.serviceIntent), GarlelorApplication.Connection(ApplicationEventForwarder(app)), Context.BIND_AUTO_CREATE)
        // Idling the main looper delivers the connection callback that fills binderState.
        shadowOf(Looper.getMainLooper()).idle()
        return app.binderState.value!!
    }

    /**
     * Returns the state reached, or whatever state there is when the wait ends without one.
     */
    private fun DeviceViewModel.awaitState(vararg states: DeviceState): DeviceState? {
        Phone.run(60_000) { deviceState.value in states }
        return deviceState.value
    }

    @Test
    fun connectsToBothBudsAndReadsThem() {
        val device = bind(*Phone.buds().toTypedArray())
        // The battery view model needs an observer before its levels update.
        val battery = BatteryViewModel(app).apply { batteryLevels.observeForever {} }

        assertEquals(DeviceState.READY, device.awaitState(DeviceState.READY))
        // Name and battery arrive after READY, so another second runs.
        Phone.run(1_000)
        assertEquals("Buds", device.name.value)
        assertEquals(80, battery.batteryLevels.value!!.first.level)
        assertEquals(75, battery.batteryLevels.value!!.second.level)
        // Both addresses are saved, each with its bud's own version.
        assertEquals(setOf("00:11:22:33:44:01", "00:11:22:33:44:02"), app.preferences.getHardwareAddresses())
        assertEquals("1.2.34", app.preferences.getHardwareVersion("00:11:22:33:44:01")!!.baseVersion())
        assertEquals("1.2.35", app.preferences.getHardwareVersion("00:11:22:33:44:02")!!.baseVersion())
    }

    @Test
    fun earphonesWithoutGaiaServiceEndPending() {
        val device = bind(Earphones(address = "00:11:22:33:44:03", gaia = false))
        // READY is awaited too, so reaching it fails the assertion at once instead of waiting out
        // the full time.
        assertEquals(DeviceState.PENDING_NO_GAIA, device.awaitState(DeviceState.PENDING_NO_GAIA, DeviceState.READY))
    }
}
