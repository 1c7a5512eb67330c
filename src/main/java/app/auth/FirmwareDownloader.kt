package app.auth

import android.content.Context
import android.net.Uri
import app.configuration.model.Firmware
import com.google.firebase.Firebase
import com.google.firebase.storage.storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

/** Downloads Firmware from the Firebase Storage */
class FirmwareDownloader {

    /** Downloads the firmware at [path] into the app's downloads folder unless it is already there */
    suspend fun download(context: Context, path: String?): Uri {

        // Null or blank paths yield Uri.EMPTY, which callers must treat as a failure.
        if (path.isNullOrBlank()) {
            return Uri.EMPTY
        }

        val folder = File(context.filesDir, "downloads")
        val file = File(folder, path)
        val uri = Uri.fromFile(file)
        // An existing file is returned without checking its size or content, so a partial earlier
        // file would be reused; a failed download therefore deletes its file.
        if (file.exists()) {
            return uri
        }

        return withContext(Dispatchers.IO) {
            try {
                // The path may contain subfolders, so parents are created before writing.
                file.parentFile?.mkdirs()
                Firebase.storage.reference
                    .child(path)
                    .getFile(file)
                    .await()
                uri
            } catch (e: CancellationException) {
                e.e("Couldn't download firmware as the task was cancelled")
                file.delete()
                Uri.EMPTY
            } catch (e: SecurityException) {
                e.e("Couldn't download firmware due to a security exception")
                file.delete()
                Uri.EMPTY
            } catch (e: IOException) {
                e.e("Couldn't download firmware due to a I/O exception")
                file.delete()
                Uri.EMPTY
            } catch (e: Throwable) {
                e.e("Couldn't download firmware due to an unexpected error")
                file.delete()
                Uri.EMPTY
            }
        }
    }

    /** Remove downloaded firmware from the cache */
    suspend fun clearCache(context: Context) {
        withContext(Dispatchers.IO) {
            // Deletes the same folder download writes to, forcing later calls to fetch again.
            val folder = File(context.filesDir, "downloads")
            folder.deleteRecursively()
        }
    }

    internal fun Map<*, *>?.toFirmwareInfo(): Firmware? {
        return this
            ?.takeIf {
                // An empty map is treated as no firmware.
                it.isNotEmpty()
            }
            ?.run {
                // Any missing or non-string field throws ClassCastException, and a non-numeric
                // date throws NumberFormatException; check catches both as Throwable.
                Firmware(
                    product = get("product") as String,
                    version = get("version") as String,
                    path = get("path") as String,
                    notes = get("notes") as String,
                    date = (get("date") as String).toLong(),
                )
            }
    }
}

// The release with the names the server gives its fields; the Java constructor takes no named
// arguments.
private fun Firmware(product: String, version: String, path: String, notes: String, date: Long) =
    app.configuration.model.Firmware(product, version, path, notes, date)
