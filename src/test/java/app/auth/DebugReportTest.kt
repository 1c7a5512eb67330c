/*
 * Checks, under Robolectric, that DebugReport.dumpLogs writes a file that starts with a device
 * info section. The file must also hold a configuration section with the stored hardware version,
 * plus a line logged before the dump.
 */
package app.auth

import android.util.Log
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DebugReportTest {

    @Test
    fun dumpLogsWritesBothReportsAndTheLog() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        AppPreferences(context).saveHardwareVersion("AA:BB", "2.1.15")
        // This is logged first, so the dump must include earlier log output.
        Log.i("DebugReportTest", "logged before the dump")

        val text = DebugReport.dumpLogs(context)!!.readText()

        assertTrue(text.startsWith("--------- device info"))
        assertTrue(text.contains("--------- configuration info\n") && text.contains("2.1.15"))
        assertTrue(text.contains("logged before the dump"))
    }
}
