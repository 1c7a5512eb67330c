// Stand-in for the firmware release server behind Firebase Functions and Firebase Storage: it holds a
// release list (releases.json: product, version, path, notes, date per release) and the firmware files
// under their paths, in a data folder set by the system property garlelor.firmware.server.
package stubs.firmware

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

object FirmwareServer {

    /** The data folder; the default is the one shipped in stubs/data, seen from the project's root. */
    val folder: File
        get() = File(System.getProperty("garlelor.firmware.server", "stubs/data/firmware-server"))

    /** The newest release of [product] by date, as the getLatestFirmware function answers it. */
    fun latestFirmware(product: Any?): Map<String, Any?>? {
        val type = object : TypeToken<List<Map<String, Any?>>>() {}.type
        val releases: List<Map<String, Any?>> = File(folder, "releases.json").reader().use { Gson().fromJson(it, type) }
        return releases.filter { it["product"] == product }.maxByOrNull { (it["date"] as? String)?.toLongOrNull() ?: 0L }
    }

    /** The stored file at [path]. */
    fun file(path: String): File = File(folder, path)
}
