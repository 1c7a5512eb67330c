// Stand-in for the Firebase Analytics ktx entry point (see FirebaseAnalytics).
@file:JvmName("AnalyticsKt")

package com.google.firebase.analytics.ktx

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics

val Firebase.analytics: FirebaseAnalytics by lazy { FirebaseAnalytics() }
