/*
 * Tests the settings screen, opened from home with stub buds. It checks the name and the two
 * firmware versions shown, and the update and promotion switches with the preferences and
 * messaging topics they change. It also covers renaming the earphones, and how the update button
 * follows the update type in MainViewModel and the state in FirmwareViewModel. The view models
 * come from the activity's own ViewModelProvider, so values set on them reach the screen as the
 * app's own do. Each change is followed by Phone.run, so observers run before the views are read.
 */
package com.garlelor.screens.settings

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import app.connection2.FirmwareViewModel
import app.device2.ConnectionState
import app.device2.RoleMode
import app.main.MainViewModel
import com.garlelor.R
import com.garlelor.screens.main.MainActivity
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.earphones.Earphones
import stubs.phone.AppLauncher
import stubs.phone.Phone

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /** Starts the app with [buds], waits for home and opens settings with home's button. */
    private fun openSettings(buds: List<Earphones> = Phone.buds()): MainActivity {
        val activity = Phone.startAtHome(buds)
        activity.findViewById<View>(R.id.settings).performClick()
        Phone.run(1_000)
        return activity
    }

    /**
     * Unlike the helper in MainActivityTest, this reads the view's text whether or not it is
     * shown.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun settingsShowTheBudsNameAndVersions() {
        val activity = openSettings()
        assertEquals("screen destination_settings", AppLauncher.shows(activity))
        assertEquals("Buds", activity.text(R.id.name))
        // The primary version is the connected second bud's 1.2.35 and the secondary is the first
        // bud's 1.2.34, matching the versions badImageFailsTheUpdate lists for buds 0 and 1.
        assertEquals("1.2.35", activity.text(R.id.primary))
        assertEquals("1.2.34", activity.text(R.id.secondary))
        // The firmware server offers a newer release than both buds have.
        assertEquals(activity.getString(R.string.update_available), activity.text(R.id.update))
    }

    @Test
    fun switchesFlipTheirPreferencesAndTopics() {
        val activity = openSettings()
        val updates = activity.findViewById<SwitchCompat>(R.id.updates)
        val promotions = activity.findViewById<SwitchCompat>(R.id.promotions)
        // By default release updates are subscribed and promotions are not; each click flips one
        // of them.
        assertTrue(updates.isChecked)
        assertFalse(promotions.isChecked)
        updates.performClick()
        promotions.performClick()
        assertFalse(updates.isChecked)
        assertTrue(promotions.isChecked)
        val settings = Phone.app.preferences
        // The defaults passed to getBoolean are the opposite of the expected values, so a missing
        // key also fails the check.
        assertFalse(settings.preferences.getBoolean(settings.subscriptionReleasesKey, true))
        assertTrue(settings.preferences.getBoolean(settings.subscriptionPromotionsKey, false))
        // FirebaseMessaging keeps each topic operation queued until it reaches its server (never here).
        val queue = { Phone.app.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "") }
        // One queued operation per switch, in click order: the firmware topic first, then
        // promotions.
        val expected = listOf("U!firmware_prod_00", "S!promotion_prod_00")
        // Each check also sleeps 100 ms of real time, besides the looper time Phone.run advances,
        // before reading the queue again.
        Phone.run(5_000) { Thread.sleep(100); queue()!!.split(",").filter { it.isNotEmpty() } == expected }
        assertEquals(expected, queue()!!.split(",").filter { it.isNotEmpty() })
    }

    @Test
    fun renameChangesTheEarphonesNameAndWhatSettingsShow() {
        val buds = Phone.buds()
        val activity = openSettings(buds)
        // Tapping the name opens the rename screen, whose field reuses the id R.id.name and starts
        // with the current name.
        activity.findViewById<View>(R.id.name).performClick()
        Phone.run(1_000)
        val field = activity.findViewById<EditText>(R.id.name)
        assertEquals("Buds", field.text.toString())
        field.setText("Blue buds")
        // The Done action submits the field; the checks below expect settings again, showing the
        // new name.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Phone.run(2_000)
        assertEquals("screen destination_settings", AppLauncher.shows(activity))
        assertEquals("Blue buds", activity.text(R.id.name))
        // The app is connected to the second bud, which takes the name.
        assertEquals(listOf("Buds", "Blue buds"), buds.map { String(it.info.getValue(0)) })
    }

    @Test
    fun updateButtonFollowsUpdateTypeAndFirmwareState() {
        val activity = openSettings()
        // The update screens open empty here: only where the button leads is looked at.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Only SettingsFragment is built as usual; any other destination becomes a plain
            // Fragment, so navigation still happens and its destination can be checked.
            override fun instantiate(loader: ClassLoader, name: String): Fragment =
                if (name == SettingsFragment::class.java.name) super.instantiate(loader, name) else Fragment()
        }
        val main = ViewModelProvider(activity)[MainViewModel::class.java]
        val firmware = ViewModelProvider(activity)[FirmwareViewModel::class.java]
        val green = activity.getColor(R.color.green)
        val red = activity.getColor(R.color.red)
        // Each row gives an update type and firmware state to set, then the button's expected
        // text, color and the destination it opens on click.
        for ((type, state, text, color, destination) in listOf(
            Row(RoleMode.REGULAR, ConnectionState.WAITING_CONNECTION, R.string.update_available, green, R.id.destination_update_info),
            Row(RoleMode.MANDATORY, ConnectionState.WAITING_CONNECTION, R.string.update_required, red, R.id.destination_update_info),
            Row(RoleMode.NONE, ConnectionState.STARTED, R.string.updating, green, R.id.destination_update_progress),
            Row(RoleMode.REGULAR, ConnectionState.DOWNLOADING, R.string.updating, green, R.id.destination_update_progress),
            Row(RoleMode.MANDATORY, ConnectionState.FAILURE, R.string.update_failed, red, R.id.destination_failure),
        )) {
            main.updateType.value = type
            firmware.firmwareLive.value = state
            Phone.run(1_000)
            // The app itself opens the progress and failure screens; back leads to settings again.
            if (activity.navController.currentDestination!!.id != R.id.destination_settings) activity.navController.popBackStack()
            Phone.run(1_000)
            val button = activity.findViewById<MaterialButton>(R.id.update)
            // The type and state open each assertion message, so a failing row names itself.
            assertEquals("$type $state", activity.getString(text), button.text.toString())
            assertEquals("$type $state", color, button.currentTextColor)
            // The color is checked on both the text and the outline of the button.
            assertEquals("$type $state", color, button.strokeColor!!.defaultColor)
            button.performClick()
            Phone.run(1_000)
            assertEquals("$type $state", destination, activity.navController.currentDestination!!.id)
            // Pops the destination the click opened, back to settings for the next row.
            activity.navController.popBackStack()
            Phone.run(1_000)
        }
        main.updateType.value = RoleMode.NONE
        firmware.firmwareLive.value = ConnectionState.WAITING_CONNECTION
        // With no update and the firmware waiting for a connection, the update button is gone and
        // the up-to-date view shows instead.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.update).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.updated).visibility)
        // With one bud only connected the button leads to the faulty-pairing help.
        main.updateType.value = RoleMode.REGULAR
        // Turning autoUpdateEnabled off with a regular update pending is how this test sets up the
        // one-bud case.
        main.autoUpdateEnabled.value = false
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.faulty_pairing).visibility)
        activity.findViewById<View>(R.id.update).performClick()
        Phone.run(1_000)
        assertEquals(R.id.destination_faulty_pairing, activity.navController.currentDestination!!.id)
    }

    @Test
    fun updateButtonWithALowBatteryOnlySaysSo() {
        // Bud 2's battery, info key 3, is set to 50% before the app starts, and the app is
        // expected to refuse the update at that level.
        val activity = openSettings(Phone.buds().onEach { it.info[3] = byteArrayOf(50, 1) })
        ViewModelProvider(activity)[MainViewModel::class.java].updateType.value = RoleMode.REGULAR
        activity.findViewById<View>(R.id.update).performClick()
        assertEquals(activity.getString(R.string.fw_upgrade_battery_too_low), ShadowToast.getTextOfLatestToast())
        // The screen stays on settings: the click only shows the toast.
        assertEquals("screen destination_settings", AppLauncher.shows(activity))
    }

    /**
     * One case of the table above: text is a string resource, color a resolved color, and
     * destination a navigation id.
     */
    private data class Row(val type: RoleMode, val state: ConnectionState, val text: Int, val color: Int, val destination: Int)
}
