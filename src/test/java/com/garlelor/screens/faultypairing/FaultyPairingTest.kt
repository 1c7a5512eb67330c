/*
 * Follows the faulty-pairing flow with simulated buds that start unpaired. The home screen offers
 * the link, the re-pair action connects both buds again and saves their addresses and versions
 * anew, and the pairing instructions load their article from a local help center server.
 */
package com.garlelor.screens.faultypairing

import android.view.View
import android.webkit.WebView
import app.auth.ArticleApi
import app.device2.DeviceState
import com.garlelor.R
import com.garlelor.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.helpcenter.HelpCenterServer
import stubs.phone.AppLauncher
import stubs.phone.Phone
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class FaultyPairingTest {

    /**
     * The view of the fragment the navigation host shows now.
     */
    private fun MainActivity.screen() =
        supportFragmentManager.findFragmentById(R.id.navigation_host)!!.childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun rePairingSavesBothBudsAnewAndTheInstructionsShowTheirArticle() {
        val buds = Phone.buds().onEach { it.paired = false }
        Phone.prepare(earphones = buds)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val link = { activity.findViewById<View>(R.id.faulty_pairing) }
        // Waits until home shows and the faulty-pairing link is visible.
        Phone.run(30_000) { AppLauncher.shows(activity) == "screen destination_home" && link().isShown }
        link().performClick()
        Phone.run(1_000)
        assertEquals(R.id.destination_faulty_pairing, activity.navController.currentDestination!!.id)

        // The user pairs the buds with each other again in the case; one now reports another version.
        buds.forEach { it.paired = true }
        // The new version must replace the one saved earlier for this bud.
        buds[1].version = "1.2.36"
        activity.screen().findViewById<View>(R.id.pair_other_earphone).performClick()
        val device = Phone.app.binderState.value!!
        // READY alone is not enough: both addresses must be saved as well.
        Phone.run(60_000) { device.deviceState.value == DeviceState.READY && Phone.app.preferences.getHardwareAddresses().size == 2 }
        assertEquals(R.id.destination_home, activity.navController.currentDestination!!.id)
        assertEquals("1.2.34", Phone.app.preferences.getHardwareVersion(buds[0].address)!!.baseVersion())
        assertEquals("1.2.36", Phone.app.preferences.getHardwareVersion(buds[1].address)!!.baseVersion())

        // Serves help center articles from the stubs' resource directory.
        val server = HelpCenterServer.start(Paths.get("stubs/main/resources/helpcenter"))
        System.setProperty("garlelor.helpcenter.url", server.baseUrl())
        // Reset to null with each change of the URL property, here and in finally, so the service
        // does not outlive the URL it was made with.
        ArticleApi.service = null
        try {
            activity.navController.navigate(R.id.destination_pair_instructions)
            val page = { activity.screen().findViewById<WebView>(R.id.articleWebView) }
            Phone.await { page().isShown }
            // The article is loaded as data with a base URL, so the check reads the text from
            // there.
            assertTrue(shadowOf(page()).lastLoadDataWithBaseURL.data.contains("hold the case button for 10 seconds"))
        } finally {
            // The server stops and the settings clear even when an assertion fails.
            server.stop()
            System.clearProperty("garlelor.helpcenter.url")
            ArticleApi.service = null
        }
    }
}
