/*
 * Signs in anonymously through authProvider and hands any failure to error on the main dispatcher.
 */
package app.auth

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

internal suspend fun AuthManager.login() {
    authProvider.runCatching { signInAnonymously().await() }.exceptionOrNull()?.let {
        withContext(Dispatchers.Main) {
            this@login.error(it)
        }
    }
}
