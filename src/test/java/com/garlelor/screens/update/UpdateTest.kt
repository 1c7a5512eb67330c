/*
 * Runs firmware updates end to end against two stub buds and the 2.2.31 release image read from
 * the stub firmware server's files. Each test opens the update info screen from home through
 * settings, starts the update and waits for the success or failure screen, collecting the progress
 * screen's hints on the way. The checks then read the buds' versions and installed images, the
 * hardware versions the app stored, the notifications and the wake lock. A cancel partway through
 * and an image without its header are both expected to end on the failure screen.
 */
package com.garlelor.screens.update

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.connection2.FirmwareViewModel
import com.garlelor.R
import com.garlelor.screens.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import stubs.earphones.Earphones
import stubs.phone.AppLauncher
import stubs.phone.Phone
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    /**
     * JUnit creates this with each test instance, so every test gets fresh buds at their default
     * versions, 1.2.34 and 1.2.35.
     */
    private val buds = Phone.buds()
    private val release = File("stubs/data/firmware-server/firmware/0.0/2.2.31.bin").readBytes()

    /** Starts the app, waits for home and opens the update info screen through settings. */
    private fun openUpdateInfo(): MainActivity {
        val activity = Phone.startAtHome(buds)
        activity.findViewById<View>(R.id.settings).performClick()
        Phone.run(1_000)
        activity.findViewById<View>(R.id.update).performClick()
        Phone.run(1_000)
        return activity
    }

    private fun MainActivity.shows() = AppLauncher.shows(this)

    /**
     * Reads a posted notification by id through the shadow NotificationManager; in these tests
     * 6512 is the progress notification with the Cancel action, and 6513 the one with the result.
     */
    private fun notification(id: Int) =
        shadowOf(Phone.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(id)

    /** Waits for [screen], and returns the progress screen's hints seen on the way. */
    private fun MainActivity.awaitScreen(screen: String, millis: Long = 90_000): Set<String> {
        val hints = mutableSetOf<String>()
        Phone.await(millis) {
            // Hints are read only while the progress screen shows, once per check of Phone.await,
            // so the set holds each distinct hint seen on the way.
            if (shows() == "screen destination_update_progress") hints += findViewById<TextView>(R.id.hint).text.toString()
            shows() == "screen $screen"
        }
        return hints
    }

    private fun assertUpdated() {
        assertEquals(listOf("2.2.31", "2.2.31"), buds.map { it.version })
        buds.forEach { assertArrayEquals(release, it.image) }
        // The hardware versions the app stored for each bud's address must also give 2.2.31 as
        // their base version.
        assertEquals(listOf("2.2.31", "2.2.31"), buds.map { Phone.app.preferences.getHardwareVersion(it.address)!!.baseVersion() })
    }

    @Test
    fun updateTakesBothBudsToTheRelease() {
        val activity = openUpdateInfo()
        assertEquals("screen destination_update_info", activity.shows())
        assertEquals("Firmware 2.2.31", activity.findViewById<TextView>(R.id.title).text.toString())

        // The progress screen follows the firmware view model: which earphone, and the progress bar.
        val firmware = ViewModelProvider(activity)[FirmwareViewModel::class.java]
        val progress = mutableListOf<Int>()
        val earphones = mutableListOf<Int>()
        // observeForever records every value from the start, not only the last, for the checks
        // after success.
        firmware.firmwareProgress.observeForever { progress += it }
        firmware.deviceOrdinal.observeForever { earphones += it }
        activity.findViewById<View>(R.id.button).performClick()
        // The phone stays awake for the upload, and may sleep again once it is done.
        Phone.await { ShadowPowerManager.getLatestWakeLock()?.isHeld == true }
        val hints = activity.awaitScreen("destination_success")
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertTrue(hints.toString(), "Updating earphone 1 of 2" in hints)
        // Earphone 1 and then earphone 2 are reported, in that order, once repeats are removed.
        assertEquals(listOf(1, 2), earphones.distinct())
        // More than 10 progress values strictly between 0 and 100, with 100 as the last one.
        assertTrue(progress.toString(), progress.count { it in 1..99 } > 10 && progress.last() == 100)
        assertUpdated()
        // The image went over RWCP.
        assertTrue(buds.all { it.rwcpData.isNotEmpty() })
        assertEquals("Update complete", notification(6513).extras.getString("android.title"))

        // The button on the success screen leads home.
        activity.findViewById<View>(R.id.button).performClick()
        Phone.run(1_000)
        assertEquals("screen destination_home", activity.shows())
    }

    @Test
    fun cancelledUpdateFailsAndRetryUpdates() {
        val activity = openUpdateInfo()
        activity.findViewById<View>(R.id.button).performClick()
        // The app is connected to the second bud, which is updated first; the Cancel of the progress
        // notification comes before the other bud's turn.
        Phone.await(60_000) { buds[1].version == "2.2.31" }
        // The progress notification has exactly one action, Cancel, and its PendingIntent is sent
        // as a tap would send it.
        notification(6512).actions.single().actionIntent.send()
        activity.awaitScreen("destination_failure")
        assertEquals("Update failed", notification(6513).extras.getString("android.title"))
        // The first bud has no installed image, yet the retry below must still bring both buds to
        // 2.2.31.
        assertNull(buds[0].image)

        activity.findViewById<View>(R.id.retry).performClick()
        activity.awaitScreen("destination_success")
        assertUpdated()
    }

    @Test
    fun badImageFailsTheUpdate() {
        val activity = openUpdateInfo()
        // The installed image equals the release and names version 2.2.31, so the release starts
        // with the 16-byte line "FIRMWARE 2.2.31" and its line end (9 + 6 + 1). Dropping those 16
        // bytes leaves an image in which the stub earphones find no version.
        val image = File.createTempFile("image", ".bin").apply { writeBytes(release.copyOfRange(16, release.size)) }
        // The upgrade is started directly from the file's URI instead of the info screen's button.
        Phone.app.startFirmwareUpgrade(Uri.fromFile(image))
        activity.awaitScreen("destination_failure")
        // Both buds keep their old versions, and neither holds an installed image.
        assertEquals(listOf("1.2.34", "1.2.35"), buds.map { it.version })
        assertEquals(listOf<ByteArray?>(null, null), buds.map { it.image })
    }
}
