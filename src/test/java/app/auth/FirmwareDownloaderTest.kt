/*
 * Checks FirmwareDownloader against stub files. check must return the newest release for a product
 * code, and null for an unknown code or for a release list the test writes to a temporary server.
 * download must copy a stored file, or return Uri.EMPTY. The server location comes from a system
 * property, which restoreServer clears after each test.
 */
package app.auth

import android.net.Uri
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FirmwareDownloaderTest {

    private val downloader = FirmwareDownloader()

    @After
    fun restoreServer() {
        // Cleared so that pointing the server elsewhere in one test does not affect later tests.
        System.clearProperty("garlelor.firmware.server")
    }

    @Test
    fun checkAnswersTheNewestReleaseOfTheProductAndNullForABadOne() = runBlocking {
        val firmware = downloader.check("0.0")!!
        assertEquals("2.2.31", firmware.version)
        assertEquals("firmware/0.0/2.2.31.bin", firmware.documentPath)
        assertEquals(1633046400000L, firmware.timestampReleased)
        assertNull(downloader.check("7.7"))

        val server = Files.createTempDirectory("server").toFile()
        File(server, "releases.json").writeText("""[{"product": "0.0", "version": "2.3.0", "path": "x.bin", "date": "5"}]""")
        System.setProperty("garlelor.firmware.server", server.path)
        assertNull(downloader.check("0.0"))
    }

    @Test
    fun downloadCopiesTheStoredFileAndGivesEmptyForABlankPath() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val uri = downloader.download(context, "firmware/0.0/2.2.31.bin")
        // The returned uri is a file path whose bytes must equal the stub's stored file.
        assertArrayEquals(File("stubs/data/firmware-server/firmware/0.0/2.2.31.bin").readBytes(), File(uri.path!!).readBytes())
        // A blank path and a missing file both give Uri.EMPTY instead of throwing.
        assertEquals(Uri.EMPTY, downloader.download(context, " "))
        assertEquals(Uri.EMPTY, downloader.download(context, "firmware/0.0/9.9.99.bin"))

        // A stored file that breaks off on its first read: the failed download leaves nothing to reuse.
        System.setProperty("garlelor.firmware.server", "/proc/self")
        assertEquals(Uri.EMPTY, downloader.download(context, "mem"))
        assertEquals(Uri.EMPTY, downloader.download(context, "mem"))
    }
}
