// Stand-in for the Firebase Functions SDK: callable functions are answered in-process by the firmware
// server stand-in (stubs.firmware.FirmwareServer).
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import stubs.firmware.FirmwareServer

/**
 * Callables run in-process, where only getLatestFirmware answers, via FirmwareServer, unlike
 * Firebase Functions, which calls deployed functions over the network.
 */
val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions

object FirebaseFunctions {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)
}

class HttpsCallableReference(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        when (name) {
            "getLatestFirmware" -> Tasks.forResult(HttpsCallableResult(FirmwareServer.latestFirmware((data as Map<*, *>)["product"])))
            else -> Tasks.forException(IllegalArgumentException("No function $name"))
        }
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class HttpsCallableResult(val data: Any?)
