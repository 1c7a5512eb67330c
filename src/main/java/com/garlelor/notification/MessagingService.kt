package com.garlelor.notification

import android.content.Intent
import app.auth.check
import com.garlelor.GarlelorApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class MessagingService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failed message job from cancelling the scope, so later messages
     * still launch; onDestroy cancels everything still running.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onNewToken(token: String) {
        Timber.d("New token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val app = this.application as GarlelorApplication

        val preferences = app.preferences
        val downloader = app.firmwareDownloader

        // Waited for, since the service is stopped once onMessageReceived returns; it runs on IO as the
        // preference and network calls may block.
        runBlocking(scope.coroutineContext) {
            preferences.markFirmwareChecked()

            // Switches to Dispatchers.IO; null when no firmware is available
            val firmware = downloader.check("0.0")
            // A broadcast only goes out when a firmware result was saved, so receivers can read it
            // straight from preferences.
            if (firmware != null) {
                preferences.saveFirmware(firmware)

                val intent = Intent("com.garlelor.message.ACTION_UPDATE")
                sendBroadcast(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops pending checks from writing preferences or broadcasting after the
        // service is gone.
        scope.cancel(CancellationException("Shutting down MessagingService"))
    }
}
