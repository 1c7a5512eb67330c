package app.auth;

/**
 * Tracks sign-in state and auth errors as LiveData.
 */
public final class AuthManager {
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<app.ValueHolder<java.lang.Throwable>> errorLiveData = new androidx.lifecycle.MutableLiveData<>();
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> loggedInLiveData = new androidx.lifecycle.MutableLiveData<>();
    @org.jetbrains.annotations.NotNull()
    public final java.util.concurrent.atomic.AtomicBoolean checked = new java.util.concurrent.atomic.AtomicBoolean(false);
    /**
     * The FirebaseAuth instance is fetched only on first use.
     */
    public final kotlin.Lazy authService$delegate = kotlin.LazyKt.lazy(app.auth.FirebaseAuthProvider.INSTANCE);
    // Publishes whether a user is currently signed in
    public final com.google.firebase.auth.FirebaseAuth.AuthStateListener listener = new com.google.firebase.auth.FirebaseAuth.AuthStateListener() {
        @java.lang.Override()
        public final void onAuthStateChanged(com.google.firebase.auth.FirebaseAuth it) {
            // update is used so the value can also be published from a thread other than main.
            util.live.LiveDataHelper.update(loggedInLiveData, it.getCurrentUser() != null);
        }
    };
    
    public AuthManager() {
        super();
    }

    public final com.google.firebase.auth.FirebaseAuth getAuthProvider() {
        return (com.google.firebase.auth.FirebaseAuth) authService$delegate.getValue();
    }

    // Posts the error on the main thread (SetErrorCoroutine)
    public final void error(java.lang.Throwable e) {
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getMain(),
                kotlinx.coroutines.CoroutineStart.DEFAULT, new app.auth.SetErrorCoroutine(this, e, null));
    }
}
