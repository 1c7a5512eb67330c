package com.garlelor

import android.app.Application
import android.content.Intent
import android.net.Uri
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

    val preferences: AppPreferences by lazy { AppPreferences(this) }

    /** Checks for and downloads firmware. */
    val navigator = FirmwareDownloader()

    @JvmField
    val articleApi: Lazy<ArticleApi> = lazy { ArticleApi() }

    /** The thumbnail loader of the chat. */
    val repository: Lazy<EmptyHolder> = lazy { EmptyHolder() }

    /** Dumps and clears the logs that the chat uploads. */
    val chatSession = DebugReport

    private val chat: Providers by lazy { Providers() }

    val authManager = AuthManager()

    lateinit var analytics: AnalyticsHolder

    fun chatProviders() = chat

    /** Starts a firmware upgrade in the service, from uri or, without one, from the stored firmware. */
    fun startFirmwareUpgrade(uri: Uri? = null) {
        ContextCompat.startForegroundService(this, Intent("com.garlelor.upgrade.ACTION_START", uri)
            .setClassName(this, "com.garlelor.device.ble.GarlelorBleService"))
    }

    override fun onCreate() {
        super.onCreate()
        analytics = AnalyticsHolder()
        authManager.authProvider.addAuthStateListener(authManager.listener)
        GlobalScope.launch { authManager.login() }
    }
}
