package com.garlelor

import android.app.Application
import app.auth.AppPreferences

/**
 * The app's process-wide state, shared by the screens, the view models and the service.
 */
class GarlelorApplication : Application() {

    val preferences: AppPreferences by lazy { AppPreferences(this) }
}
