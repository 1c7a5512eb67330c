/*
 * Kotlin function object that returns FirebaseAuth.getInstance() for a lazy initializer. The
 * shared INSTANCE lets AuthManager defer fetching FirebaseAuth until its first use.
 */
package app.auth;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FirebaseAuthProvider extends Lambda<FirebaseAuth> implements Function0<FirebaseAuth> {
    public static final FirebaseAuthProvider INSTANCE = new FirebaseAuthProvider();
    
    public FirebaseAuthProvider() {
        super(0);
    }
    
    @NotNull
    @Override
    public FirebaseAuth invoke() {
        return FirebaseAuth.getInstance();
    }
}
