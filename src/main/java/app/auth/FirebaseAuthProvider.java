package app.auth;

/**
 * Supplies the default FirebaseAuth instance for lazy initialisation.
 */
public final class FirebaseAuthProvider extends kotlin.jvm.internal.Lambda<com.google.firebase.auth.FirebaseAuth> implements kotlin.jvm.functions.Function0<com.google.firebase.auth.FirebaseAuth> {
    public static final app.auth.FirebaseAuthProvider INSTANCE = new app.auth.FirebaseAuthProvider();
    
    public FirebaseAuthProvider() {
        super(0);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public com.google.firebase.auth.FirebaseAuth invoke() {
        // This needs Firebase to be initialised already in the process.
        com.google.firebase.auth.FirebaseAuth instance = com.google.firebase.auth.FirebaseAuth.getInstance();
        return instance;
    }
}
