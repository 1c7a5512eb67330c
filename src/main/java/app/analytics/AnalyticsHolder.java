package app.analytics;

/**
 * Keeps the Firebase Analytics instance used by the app.
 */
public final class AnalyticsHolder {
    @org.jetbrains.annotations.NotNull()
    public com.google.firebase.analytics.FirebaseAnalytics analytics = com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(com.google.firebase.Firebase.INSTANCE);
    
    public AnalyticsHolder() {
        super();
    }
}
