/*
 * Asks the getLatestFirmware callable function for the newest firmware of one product and converts
 * the returned map with toFirmwareInfo. Every thrown error is logged and gives null, including a
 * missing or non-text field in the reply.
 */
package app.auth

import com.google.firebase.Firebase
import com.google.firebase.functions.functions
import kotlinx.coroutines.tasks.await
import java.io.IOException
import java.util.concurrent.CancellationException

internal suspend fun FirmwareDownloader.check(product: String) = try {

    // A reply that is not a map, or is an empty map, makes toFirmwareInfo return null without
    // throwing.
    Firebase.functions.getHttpsCallable("getLatestFirmware")
        .call(mapOf("infrastructure" to "firmware_prod", "product" to product))
        .await()
        .let { (it.data as? Map<*, *>).toFirmwareInfo() }

} catch (e: CancellationException) {
    e.e("Couldn't download firmware as the task was cancelled")
    null
} catch (e: SecurityException) {
    e.e("Couldn't download firmware due to a security exception")
    null
} catch (e: IOException) {
    e.e("Couldn't download firmware due to a I/O exception")
    null
} catch (e: Throwable) {
    e.e("Couldn't download firmware due to an unexpected error")
    null
}
