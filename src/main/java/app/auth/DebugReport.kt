package app.auth

import android.content.Context
import android.os.Build
import com.garlelor.GarlelorApplication
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds plain-text report sections and wipes the local log store; each report section ends with a
 * blank line so sections can be joined directly.
 */
object DebugReport {

    // config
    fun buildConfigReport(context: Context): String = buildString {
        // Assumes the application object is an GarlelorApplication; any other Application subclass
        // throws ClassCastException here.
        with((context.applicationContext as GarlelorApplication)) {
            appendLine("--------- configuration info")
            appendLine(preferences)
            appendLine()
        }
    }

    // device info
    fun buildDeviceReport(): String = buildString {
        appendLine("--------- device info")
        appendLine("Manufacturer: ${Build.MANUFACTURER}")
        appendLine("Brand: ${Build.BRAND}")
        appendLine("Model: ${Build.MODEL}")
        appendLine("Board: ${Build.BOARD}")
        appendLine("Hardware: ${Build.HARDWARE}")
        appendLine("Bootloader: ${Build.BOOTLOADER}")
        appendLine("Version: ${Build.VERSION.RELEASE}")
        appendLine("API level: ${Build.VERSION.SDK_INT}")
        appendLine("App version: 3.6.2 (58)")
        appendLine()
    }

    // dump: the reports and the log go into a new file under filesDir/logs (LogDumper); null on failure
    @Suppress("UNCHECKED_CAST")
    suspend fun dumpLogs(context: Context): File? =
        withContext(Dispatchers.IO, LogDumper(this, context, null) as suspend CoroutineScope.() -> File?)

    // cleanup
    suspend fun clear(context: Context) {
        withContext(Dispatchers.IO) {
            // Deletes the whole logs directory under filesDir; a missing directory is not an
            // error.
            File(context.filesDir, "logs").deleteRecursively()
        }
    }

    suspend fun reset(context: Context) {
        // Clears the logcat buffer before deleting the logs directory, so both log sources start
        // empty afterwards.
        Runtime.getRuntime().exec("logcat -c").run { waitFor(); destroy() }
        clear(context)
    }

}
