// Stand-in for the Firebase Crashlytics SDK (not served here): keeps the collection switch and
// writes recorded exceptions and messages to the log while collection is on. Nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;
    private boolean collectionEnabled;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w("Crashlytics", throwable);
    }

    public void log(String message) {
        if (collectionEnabled) Log.w("Crashlytics", message);
    }
}
