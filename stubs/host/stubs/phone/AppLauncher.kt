// Starts the app on Robolectric as a phone would (stubs.phone.Phone plays the phone's part), lets it
// run, prints the panel or screen it shows and saves a screenshot to target/app-start.png. Run by
// README's start command; -Dlauncher.bluetooth=off or -Dlauncher.permission=missing start it so.
package stubs.phone

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.garlelor.R
import com.garlelor.screens.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        Phone.prepare(System.getProperty("launcher.bluetooth") != "off", System.getProperty("launcher.permission") != "missing")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without the permission the system asks for it, and the user says no.
        if (System.getProperty("launcher.permission") == "missing") Phone.answerPermissionRequest(activity, false)
        Phone.run(30_000) { activity.navController.currentDestination?.id == R.id.destination_home && activity.binding!!.root.findViewById<View>(R.id.battery_left_label)?.isShown == true }
        println("Showing: ${shows(activity)}")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** The visible state panel, or else the screen the navigation shows. */
        fun shows(activity: MainActivity): String {
            val binding = activity.binding!!
            val panels = listOf(binding.applyingUpgradePanel.root, binding.bluetoothPanel.root, binding.connectingPanel.root,
                binding.pendingPanel.root, binding.permissionsPanel.root, binding.repairNeededPanel.root)
            val panel = panels.firstOrNull { it.visibility == View.VISIBLE }
            return if (panel != null) "panel ${activity.resources.getResourceEntryName(panel.id)}"
            else "screen ${activity.resources.getResourceEntryName(activity.navController.currentDestination!!.id)}"
        }
    }
}
