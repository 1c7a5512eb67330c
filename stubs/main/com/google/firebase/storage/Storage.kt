// Stand-in for the Firebase Storage SDK: files are copied from the firmware server stand-in's data
// folder (stubs.firmware.FirmwareServer).
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import stubs.firmware.FirmwareServer
import java.io.File

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage

object FirebaseStorage {
    val reference = StorageReference("")
}

class StorageReference(private val path: String) {
    fun child(path: String) = StorageReference(if (this.path.isEmpty()) path else "${this.path}/$path")

    /** Copies the stored file into [file]; fails when the server holds none under this path. */
    fun getFile(file: File): Task<Long> = try {
        // Gives the byte count, not Firebase's download task snapshot.
        Tasks.forResult(FirmwareServer.file(path).copyTo(file, overwrite = true).length())
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}
