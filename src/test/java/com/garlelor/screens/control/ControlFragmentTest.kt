/*
 * Walks the touch control screen with simulated buds and checks what each save writes into the
 * second bud's stored values: key 1 for the profile code, key 6 for tap. Choosing the buds' own
 * profile writes nothing, a hybrid choice with long touch off writes its code, and a restore from
 * the help screen writes the defaults.
 */
package com.garlelor.screens.control

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garlelor.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.phone.Phone

@RunWith(RobolectricTestRunner::class)
class ControlFragmentTest {

    @Test
    fun choosingAndSavingWritesTheProfileAndRestoreWritesTheDefaults() {
        val buds = Phone.buds()
        val activity = Phone.startAtHome(buds)
        // Each click is followed by a second of simulated time.
        fun click(id: Int) = activity.findViewById<View>(id).performClick().also { Phone.run(1_000) }
        // Gives null while the view is not shown.
        fun text(id: Int) = activity.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()
        click(R.id.control)
        // The buds report CLASSIC (code 4).
        Phone.run(2_000) { text(R.id.panel_hint) != null }
        assertEquals(activity.getString(R.string.touch_control_only), text(R.id.panel_hint))

        // Hybrid and back to classic, the buds' profile: save writes nothing.
        click(R.id.hybrid)
        click(R.id.classic)
        click(R.id.save)
        // Still 4, so nothing was written.
        assertArrayEquals(byteArrayOf(4), buds[1].info[1])

        // Hybrid, then the long touch off: HYBRID_WITH_TAP (code 1) is saved to the buds.
        click(R.id.hybrid)
        assertEquals(activity.getString(R.string.voice_assistant), text(R.id.long_touch_value))
        click(R.id.long_touch_value)
        click(R.id.selector_off)
        assertEquals(activity.getString(R.string.off), text(R.id.long_touch_value))
        assertEquals(activity.getString(R.string.play_pause), text(R.id.double_tap_value))
        click(R.id.save)
        assertArrayEquals(byteArrayOf(1), buds[1].info[1])
        // The save button hides once the choice is saved.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.save).visibility)

        // Help, restore, yes: HYBRID_WITH_TAP_TOUCH (code 2) with tap off.
        click(R.id.help)
        assertEquals(R.id.destination_control_help, activity.navController.currentDestination!!.id)
        // Restore asks for confirmation, and the dialog's positive button gives it.
        click(R.id.restore)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.run(1_000)
        assertArrayEquals(byteArrayOf(2), buds[1].info[1])
        assertArrayEquals(byteArrayOf(0), buds[1].info[6])
        // Restoring returns to the control screen.
        assertEquals(R.id.destination_control, activity.navController.currentDestination!!.id)
    }
}
