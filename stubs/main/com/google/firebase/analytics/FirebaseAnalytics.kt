// Stand-in for the Firebase Analytics SDK, an analytics service: a plain holder that records nothing.
package com.google.firebase.analytics

/**
 * No methods, unlike Firebase's class, which logs events.
 */
class FirebaseAnalytics
