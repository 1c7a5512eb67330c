/*
 * Drives the audio screen against two stub buds: home's audio button opens it, the gain label
 * shows the connected bud's gain scaled from 255 to a bar of 100, and releasing a moved bar writes
 * the gain back to that bud and shows it.
 */
package com.garlelor.screens.home

import android.widget.SeekBar
import android.widget.TextView
import com.garlelor.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.phone.Phone

@RunWith(RobolectricTestRunner::class)
class AudioFragmentTest {

    @Test
    fun soundShowsTheBudsGainAndReleasingTheBarWritesIt() {
        val buds = Phone.buds()
        val activity = Phone.startAtHome(buds)
        activity.findViewById<TextView>(R.id.audio).performClick()
        Phone.run(2_000) { activity.findViewById<TextView>(R.id.gain_value)?.text?.isNotEmpty() == true }
        // The gain 8 of 255 of the bud the app connects to (the second) on a bar of 100.
        assertEquals("3", activity.findViewById<TextView>(R.id.gain_value).text.toString())

        val bar = activity.findViewById<SeekBar>(R.id.gain_seek)
        bar.progress = 50
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        Phone.run(2_000)
        assertEquals("50", activity.findViewById<TextView>(R.id.gain_value).text.toString())
        // 50 on the bar is 127.5 of 255, and the connected bud is expected to hold 128 in both of
        // its gain keys, 4 and 5.
        assertArrayEquals(byteArrayOf(128.toByte()), buds[1].info[4])
        assertArrayEquals(byteArrayOf(128.toByte()), buds[1].info[5])
    }
}
