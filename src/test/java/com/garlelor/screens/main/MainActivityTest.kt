/*
 * Runs MainActivity under Robolectric against stub Bluetooth, permission and earphones, which
 * Phone prepares before each launch, and checks the panel or screen that AppLauncher reports. The
 * tests follow start-up from the permission and Bluetooth panels through connecting to home or to
 * the pending panel. They also cover the battery labels' refresh across a pause and resume, and
 * navigation through the side menu.
 */
package com.garlelor.screens.main

import android.view.View
import android.widget.TextView
import com.garlelor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.phone.AppLauncher
import stubs.phone.Phone

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Each flag chooses a state that Phone.prepare sets up before the activity is built; with buds
     * false, Phone gets an empty list of earphones.
     */
    private fun start(bluetooth: Boolean = true, permission: Boolean = true, buds: Boolean = true): MainActivity {
        Phone.prepare(bluetooth, permission, if (buds) Phone.buds() else emptyList())
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Gives null for a label that is not shown, so waiting for non-null waits for the label to
     * become visible, not merely to exist.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    private fun reachesHomeWithTheBudsBatteries(activity: MainActivity) {
        Phone.run(30_000) { activity.text(R.id.battery_left_label) != null }
        assertEquals("screen destination_home", AppLauncher.shows(activity))
        // 80% and 75% are the stub buds' default battery levels, held in info keys 2 and 3.
        assertEquals("80%", activity.text(R.id.battery_left_label))
        assertEquals("75%", activity.text(R.id.battery_right_label))
    }

    @Test
    fun startReachesHomeWithTheBudsBatteries() {
        val activity = start()
        reachesHomeWithTheBudsBatteries(activity)
    }

    @Test
    fun homeRefreshesTheBatteriesAgainAfterAPause() {
        val buds = Phone.buds()
        Phone.prepare(earphones = buds)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        reachesHomeWithTheBudsBatteries(activity)
        // Paused right after a refresh came in, as when a dialog of the system covers the app.
        buds.forEach { it.info[2] = byteArrayOf(60, 1) }
        // Waits until the 60 written above reaches the left label, so the pause below comes only
        // after that refresh.
        Phone.run(3_000) { activity.text(R.id.battery_left_label) == "60%" }
        controller.pause()
        // Changed while paused; seeing 50% after the resume means the batteries were read again on
        // resume, not kept from before the pause.
        buds.forEach { it.info[2] = byteArrayOf(50, 1) }
        controller.resume()
        Phone.run(3_000)
        assertEquals("50%", activity.text(R.id.battery_left_label))
    }

    @Test
    fun aRefusedPermissionShowsItsPanelAndReviewAsksAgain() {
        val activity = start(permission = false)
        Phone.answerPermissionRequest(activity, false)
        assertEquals("panel permissions", AppLauncher.shows(activity))
        // Review on the permissions panel issues a new request, whose request code the next line
        // reuses.
        activity.binding!!.permissionsPanel.button.performClick()
        // An interrupted request answers nothing, and the panel stays.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, emptyArray(), IntArray(0))
        assertEquals("panel permissions", AppLauncher.shows(activity))
        // Granting the repeated request moves the app on to connecting.
        Phone.answerPermissionRequest(activity, true)
        Phone.run(1_000)
        assertEquals("panel connecting", AppLauncher.shows(activity))
    }

    @Test
    fun bluetoothOffShowsItsPanelUntilEnabled() {
        val activity = start(bluetooth = false)
        assertEquals("panel bluetooth", AppLauncher.shows(activity))
        // After the panel's button the app goes to connecting and then home, as in a normal start.
        activity.binding!!.bluetoothPanel.button.performClick()
        assertEquals("panel connecting", AppLauncher.shows(activity))
        reachesHomeWithTheBudsBatteries(activity)
    }

    @Test
    fun noEarphonesEndsOnThePendingPanel() {
        val activity = start(buds = false)
        // Up to 30 s of looper time are allowed for the search to end on the pending panel.
        Phone.run(30_000) { AppLauncher.shows(activity) == "panel pending" }
        assertEquals("panel pending", AppLauncher.shows(activity))
        assertEquals(activity.getString(R.string.try_putting_earphones_in_case_with_lid_open), activity.binding!!.pendingPanel.title.text)
    }

    @Test
    fun menuOpensAndNavigates() {
        val activity = start()
        Phone.run(30_000) { activity.text(R.id.battery_left_label) != null }
        // The icon opens the side menu, shown as the main panel.
        activity.binding!!.icon.performClick()
        Phone.run(1_000)
        assertEquals(View.VISIBLE, activity.binding!!.mainPanel.root.visibility)
        // Back closes the menu and leaves home as the destination.
        activity.onBackPressed()
        Phone.run(1_000)
        assertEquals(R.id.destination_home, activity.navController.currentDestination!!.id)
        activity.binding!!.icon.performClick()
        // Reopening the menu and choosing About navigates to the about destination.
        activity.binding!!.mainPanel.about.performClick()
        Phone.run(1_000)
        assertEquals(R.id.destination_about, activity.navController.currentDestination!!.id)
    }
}
