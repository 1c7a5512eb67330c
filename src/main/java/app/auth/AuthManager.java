/*
 * Tracks Firebase sign-in state and errors as LiveData. FirebaseAuth is created lazily through
 * FirebaseAuthProvider on the first getAuthProvider call. When registered with that auth instance,
 * the listener pushes true or false into loggedInLiveData through LiveDataHelper.update. Each
 * error is wrapped in a ValueHolder and set by a SetErrorCoroutine launched on the main
 * dispatcher.
 */
package app.auth;

import androidx.lifecycle.MutableLiveData;

import app.ValueHolder;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import util.live.LiveDataHelper;

import org.jetbrains.annotations.NotNull;

public final class AuthManager {
    @NotNull
    public final MutableLiveData<ValueHolder<Throwable>> errorLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Boolean> loggedInLiveData = new MutableLiveData<>();
    @NotNull
    public final AtomicBoolean checked = new AtomicBoolean(false);
    public final Lazy authService = LazyKt.lazy(FirebaseAuthProvider.INSTANCE);
    // Publishes whether a user is currently signed in
    public final FirebaseAuth.AuthStateListener listener = new FirebaseAuth.AuthStateListener() {
        @Override
        public final void onAuthStateChanged(FirebaseAuth auth) {
            LiveDataHelper.update(loggedInLiveData, auth.getCurrentUser() != null);
        }
    };
    
    public AuthManager() {
        super();
    }

    public final FirebaseAuth getAuthProvider() {
        return (FirebaseAuth) authService.getValue();
    }

    // Posts the error on the main thread (SetErrorCoroutine)
    public final void error(Throwable e) {
        // LiveData.setValue is only allowed on the main thread, hence Dispatchers.Main.
        // GlobalScope ties the launch to no owner, so nothing cancels it.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(),
                CoroutineStart.DEFAULT, new SetErrorCoroutine(this, e, null));
    }
}
