/*
 * Checks the FAQ screens against a local help-center server serving files from the stubs'
 * resources. From home, the menu opens the FAQ, then its first section and that section's first
 * article, whose page must hold the expected text. A second test starts with the server down and
 * expects the error view. It then starts a new server, goes back home and finds the article shown
 * with the error hidden. The server's base URL reaches the app through a system property, set and
 * cleared around each test.
 */
package com.garlelor.screens.support

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.ArticleApi
import com.garlelor.R
import com.garlelor.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.helpcenter.HelpCenterServer
import stubs.phone.Phone
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class HelpArticlesTest {

    private lateinit var server: HelpCenterServer

    @Before
    fun startServer() {
        server = HelpCenterServer.start(Paths.get("stubs/main/resources/helpcenter"))
        System.setProperty("garlelor.helpcenter.url", server.baseUrl())
        // ArticleApi.service is reset to null here and after each test, so each test starts with
        // it unset.
        ArticleApi.service = null
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("garlelor.helpcenter.url")
        ArticleApi.service = null
    }

    // From the app's start to home, then menu → FAQ.
    private fun openFaq(): MainActivity {
        Phone.prepare()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits up to 30 s of looper time for home before opening the FAQ entry from the menu.
        Phone.run(30_000) { activity.navController.currentDestination?.id == R.id.destination_home }
        activity.binding!!.icon.performClick()
        activity.binding!!.mainPanel.faq.performClick()
        return activity
    }

    /** A view of the screen shown, once [shown]. */
    private fun <T : View> MainActivity.await(id: Int, shown: (T) -> Boolean = { it.isShown }): T {
        // Looks up views only in the host's primary navigation fragment, the screen now shown, so
        // a view with the same id on a screen further back is never returned.
        val host = supportFragmentManager.findFragmentById(R.id.navigation_host)!!.childFragmentManager
        val view = { host.primaryNavigationFragment?.view?.findViewById<T>(id) }
        // The default predicate, isShown, is false for an invisible view, so callers that expect
        // an invisible view pass { true }.
        Phone.await { view()?.let(shown) == true }
        return view()!!
    }

    private fun MainActivity.tapFirst() =
        await<RecyclerView>(R.id.list) { it.isShown && it.childCount > 0 }.getChildAt(0).performClick()

    @Test
    fun faqSectionAndArticleShowTheArticle() {
        val activity = openFaq()
        activity.tapFirst()
        // The first tap opens the first section, Pairing; the second tap opens that section's
        // first article.
        assertEquals("Pairing", activity.await<TextView>(R.id.title) { it.text.isNotEmpty() }.text)
        activity.tapFirst()
        assertEquals("Pairing instructions", activity.await<TextView>(R.id.title) { it.text.isNotEmpty() }.text)
        // The article is loaded as data with a base URL, and Robolectric's WebView shadow keeps
        // that last page for the check.
        val page = shadowOf(activity.await<WebView>(R.id.articleWebView)).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("hold the case button for 10 seconds"))
    }

    @Test
    fun withTheServerDownTheErrorShowsAndAfterARetryTheArticleShowsWithoutIt() {
        server.stop()
        val activity = openFaq()
        activity.await<TextView>(R.id.error)
        // The list stays invisible while the error shows.
        assertEquals(View.INVISIBLE, activity.await<View>(R.id.list) { true }.visibility)

        // The server is back: the FAQ opened again lists its sections, and the article shows.
        startServer()
        // Back is pressed until home is reached, however many screens the failed FAQ left on the
        // stack.
        while (activity.navController.currentDestination!!.id != R.id.destination_home) {
            activity.onBackPressed()
            Phone.run(500)
        }
        activity.binding!!.icon.performClick()
        activity.binding!!.mainPanel.faq.performClick()
        activity.tapFirst()
        activity.tapFirst()
        activity.await<TextView>(R.id.title) { it.text.toString() == "Pairing instructions" }
        Phone.run(1_000)
        // After the retry the error view is invisible and the article view is visible.
        assertEquals(View.INVISIBLE, activity.await<View>(R.id.error) { true }.visibility)
        assertEquals(View.VISIBLE, activity.await<View>(R.id.articleWebView) { true }.visibility)
    }
}
