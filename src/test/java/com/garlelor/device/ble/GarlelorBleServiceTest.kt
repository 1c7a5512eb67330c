package com.garlelor.device.ble

import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.earphones.Earphones
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GarlelorBleServiceTest {

    private val app = RuntimeEnvironment.getApplication() as GarlelorApplication

    // Binds the service as MainActivity does; Robolectric leaves creating it to the host.
    private fun bind(): DeviceViewModel {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val service = Robolectric.buildService(GarlelorBleService::class.java, app.serviceIntent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(app.serviceIntent,
            ComponentName(app, GarlelorBleService::class.java), service.onBind(app.serviceIntent))
        app.bindService(Intent(app.serviceIntent), GarlelorApplication.Connection(ApplicationEventForwarder(app)), Context.BIND_AUTO_CREATE)
        shadowOf(Looper.getMainLooper()).idle()
        return app.binderState.value!!
    }

    private fun DeviceViewModel.awaitState(vararg states: DeviceState): DeviceState? {
        repeat(120) {
            if (deviceState.value in states) return deviceState.value
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        return deviceState.value
    }

    @Test
    fun connectsToBothBudsAndReadsThem() {
        Earphones("Buds", "00:11:22:33:44:01", "1.2.34").appear()
        Earphones("Buds", "00:11:22:33:44:02", "1.2.35").appear()
        val device = bind()
        val battery = BatteryViewModel(app).apply { batteryLevels.observeForever {} }

        assertEquals(DeviceState.READY, device.awaitState(DeviceState.READY))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Buds", device.deviceName.value)
        assertEquals(80, battery.batteryLevels.value!!.first.level)
        assertEquals(75, battery.batteryLevels.value!!.second.level)
        assertEquals(setOf("00:11:22:33:44:01", "00:11:22:33:44:02"), app.preferences.getFirmwareAddresses())
        assertEquals("1.2.34", app.preferences.getHardwareVersion("00:11:22:33:44:01")!!.baseVersion())
        assertEquals("1.2.35", app.preferences.getHardwareVersion("00:11:22:33:44:02")!!.baseVersion())
    }

    @Test
    fun earphonesWithoutGaiaServiceEndPending() {
        Earphones(address = "00:11:22:33:44:03", gaia = false).appear()
        assertEquals(DeviceState.PENDING_NO_GAIA, bind().awaitState(DeviceState.PENDING_NO_GAIA, DeviceState.READY))
    }
}
