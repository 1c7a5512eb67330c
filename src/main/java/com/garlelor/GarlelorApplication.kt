package com.garlelor

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsHolder
import app.auth.AppPreferences
import app.auth.ArticleApi
import app.auth.AuthManager
import app.auth.DebugReport
import app.auth.EmptyHolder
import app.auth.FirmwareDownloader
import app.auth.login
import app.device.DeviceViewModel
import com.garlelor.device.ble.GarlelorBleService
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import zendesk.chat.Providers

/**
 * The app's process-wide state, shared by the screens, the view models and the service.
 */
class GarlelorApplication : Application() {

    /** The device of the bound service, once it is bound. */
    @JvmField
    val binderState = MutableLiveData<DeviceViewModel>()

    /**
     * Built on first use, once the application context exists.
     */
    val preferences: AppPreferences by lazy { AppPreferences(this) }

    /** Checks for and downloads firmware. */
    val firmwareDownloader = FirmwareDownloader()

    @JvmField
    val articleApi: Lazy<ArticleApi> = lazy { ArticleApi() }

    /** The thumbnail loader of the chat. */
    val thumbnailLoader: Lazy<EmptyHolder> = lazy { EmptyHolder() }

    /** Dumps and clears the logs that the chat uploads. */
    val debugReport = DebugReport

    /**
     * Built lazily on first use; chatProviders hands out the same instance on every call.
     */
    private val chat: Providers by lazy { Providers() }

    val authManager = AuthManager()

    lateinit var analytics: AnalyticsHolder

    fun chatProviders() = chat

    /** Binds the device service. */
    val serviceIntent by lazy { Intent(this, GarlelorBleService::class.java) }

    /** The connection of the bound device service, while bound. */
    var serviceConnection: ServiceConnection? = null

    /**
     * A single handler on the main looper, shared by its users.
     */
    val handler = Handler(Looper.getMainLooper())

    /** Hands the bound service, as the device, to the callback. */
    class Connection(private val callback: (DeviceViewModel) -> Unit) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Assumes the service's binder implements DeviceViewModel; any other binder throws
            // ClassCastException.
            callback(service as DeviceViewModel)
        }

        // Disconnects are not passed to the callback.
        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /** Starts a firmware upgrade in the service, from uri or, without one, from the stored firmware. */
    fun startFirmwareUpgrade(uri: Uri? = null) {
        // The service is started in the foreground, so it must call startForeground soon after or
        // the system stops it.
        ContextCompat.startForegroundService(this,
            Intent(GarlelorBleService.ACTION_START, uri, this, GarlelorBleService::class.java))
    }

    override fun onCreate() {
        super.onCreate()
        // Options from the string resources (google_app_id, google_api_key, ...).
        FirebaseApp.initializeApp(this)
        // analytics is lateinit, so reading it before this line throws.
        analytics = AnalyticsHolder()
        // The listener is added before sign-in starts, so it sees the state change that sign-in
        // causes.
        authManager.authProvider.addAuthStateListener(authManager.listener)
        // Sign-in runs on GlobalScope without being awaited, and onCreate returns at once.
        GlobalScope.launch { authManager.login() }
    }
}
