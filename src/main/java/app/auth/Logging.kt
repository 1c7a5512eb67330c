package app.auth

import timber.log.Timber

/** Logs this error with [message] at error level. */
internal fun Throwable.e(message: String) = Timber.e(this, message)
