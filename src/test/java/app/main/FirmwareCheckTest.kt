/*
 * End-to-end checks of the firmware update check on the simulated phone and buds. The daily check
 * fetches a release from the server and saves it, a push message fetches and saves it again, and
 * MainViewModel.checkVersion sets updateType from how the release compares with each bud's
 * version. Some tests start MainActivity; others bind the BLE service as the application does and
 * drive MainViewModel directly, so updateType and the saved release can be read without a screen.
 */
package app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ApplicationEventForwarder
import app.configuration.model.Firmware
import app.device.DeviceViewModel
import app.device2.DeviceState
import app.device2.RoleMode
import com.garlelor.GarlelorApplication
import com.garlelor.device.ble.GarlelorBleService
import com.garlelor.notification.MessagingService
import com.garlelor.screens.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.earphones.Earphones
import stubs.phone.Phone
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FirmwareCheckTest {

    private val app get() = Phone.app

    @After
    fun serverBack() {
        System.clearProperty("garlelor.firmware.server")
    }

    private fun startApp(vararg buds: Earphones): MainActivity {
        Phone.prepare(earphones = buds.toList())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Phone.run(60_000) { activity.mainViewModel.deviceState.value == DeviceState.READY }
        return activity
    }

    @Test
    fun theDailyCheckAsksTheServerOnceThenUsesTheSavedRelease() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        Phone.prepare(earphones = Phone.buds())
        val first = controller.setup().get()
        Phone.run(60_000) { first.mainViewModel.deviceState.value == DeviceState.READY }
        Phone.await { first.mainViewModel.updateType.value != null }
        assertEquals(RoleMode.REGULAR, first.mainViewModel.updateType.value)
        // The check saved the server's release, 2.2.31.
        assertEquals("2.2.31", app.preferences.getFirmware()!!.version)
        // The first activity is torn down, so the second has only the saved release to go on.
        controller.pause().stop().destroy()

        // The same day, with the server out of reach, the saved release still gives the update.
        System.setProperty("garlelor.firmware.server", Files.createTempDirectory("down").toString())
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Phone.await { second.mainViewModel.updateType.value != null }
        assertEquals(RoleMode.REGULAR, second.mainViewModel.updateType.value)
    }

    @Test
    fun aPushMessageChecksSavesAndMarksARegularUpdate() {
        val activity = startApp(Earphones("Buds", "00:11:22:33:44:01", "2.2.31"), Earphones("Buds", "00:11:22:33:44:02", "2.2.31"))
        Phone.await { activity.mainViewModel.updateType.value != null }
        // Both buds already run 2.2.31, the saved release, so there is no update.
        assertEquals(RoleMode.NONE, activity.mainViewModel.updateType.value)
        // With the saved release cleared, only the push message can bring it back.
        app.preferences.clearFirmware()

        // As FCM does, the service is stopped once onMessageReceived returns.
        val service = Robolectric.buildService(MessagingService::class.java).create()
        service.get().onMessageReceived(RemoteMessage(Bundle()))
        service.destroy()
        // The release is saved by the time onMessageReceived returns, although the service is
        // destroyed right after.
        assertEquals("2.2.31", app.preferences.getFirmware()?.version)
        Phone.await { activity.mainViewModel.updateType.value == RoleMode.REGULAR }
    }

    /**
     * Only the version and the file path depend on the argument.
     */
    private fun release(version: String) = Firmware("0.0", version, "firmware/0.0/$version.bin", "notes", 0L)

    // The device bound as the app binds it, with the main view model following it.
    private fun boundModel(vararg buds: Earphones): Pair<MainViewModel, DeviceViewModel> {
        Phone.prepare(earphones = buds.toList())
        app.bindService(Intent(app.serviceIntent), GarlelorApplication.Connection(ApplicationEventForwarder(app)), Context.BIND_AUTO_CREATE)
        // Observing forever keeps these live data active, as a screen would.
        val model = MainViewModel(app).apply { deviceState.observeForever {}; autoUpdateEnabled.observeForever {} }
        Phone.run(1_000)
        // binderState holds the DeviceViewModel that the service connection published.
        return model to app.binderState.value!!
    }

    @Test
    fun checkVersionComparesTheReleaseWithBothBuds() {
        val (model, device) = boundModel(Earphones("Buds", "00:11:22:33:44:01", "1.2.34"), Earphones("Buds", "00:11:22:33:44:02", "1.2.35"))
        // No version known yet: both count as outdated and the primary as too old for a partial flash.
        model.checkVersion(release("1.2.34"))
        assertEquals(RoleMode.MANDATORY, model.updateType.value)
        Phone.run(60_000) { device.deviceState.value == DeviceState.READY }
        // Once READY the versions are known: firmwareInfo reports 1.2.35, availableVersion the
        // release's 1.2.34.
        assertEquals("1.2.35", device.firmwareInfo.value!!.baseVersion())
        assertEquals("1.2.34", device.availableVersion.value!!.baseVersion())

        model.checkVersion(release("1.2.34"))
        // 1.2.34 is not newer than either bud.
        assertEquals(RoleMode.NONE, model.updateType.value)
        model.checkVersion(release("2.0.00"))
        // 2.0.00 is newer than both: REGULAR, and it replaces the saved release.
        assertEquals(RoleMode.REGULAR, model.updateType.value)
        assertEquals("2.0.00", app.preferences.getFirmware()!!.version)

        // Only the secondary outdated: the primary disconnects so the secondary can be reached.
        val states = mutableListOf<DeviceState>()
        device.deviceState.observeForever { states += it }
        model.checkVersion(release("1.2.35"))
        Phone.run(2_000)
        assertTrue(states.toString(), DeviceState.CONNECTING in states)
    }

    @Test
    fun onlyTheOutdatedPrimaryStartsTheUpgrade() {
        // The second bud lags at 1.1.13, behind the 1.2.35 release.
        val (model, device) = boundModel(Earphones("Buds", "00:11:22:33:44:01", "1.2.35"), Earphones("Buds", "00:11:22:33:44:02", "1.1.13"))
        Phone.run(60_000) { device.deviceState.value == DeviceState.READY }
        Phone.run(1_000)
        model.checkVersion(release("1.2.35"))
        assertEquals(RoleMode.REGULAR, model.updateType.value)
        // nextStartedService yields one started intent at a time until null; one of them must
        // carry ACTION_START.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.action == GarlelorBleService.ACTION_START })
        model.checkVersion(release("1.2.36"))
        // 1.2.36 is newer than both buds and gives MANDATORY.
        assertEquals(RoleMode.MANDATORY, model.updateType.value)
    }
}
