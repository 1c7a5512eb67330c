/*
 * Holds one FirebaseAnalytics instance, fetched through the Firebase Kotlin extension when each
 * holder is constructed; the field is public and can be reassigned.
 */
package app.analytics;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsHolder {
    @NotNull
    public FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
    
    public AnalyticsHolder() {
        super();
    }
}
