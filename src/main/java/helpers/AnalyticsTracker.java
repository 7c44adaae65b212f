/*
 * Sends app events and screen views to Firebase Analytics under the fixed names "app_event" and
 * "screen_view", and passes errors to Crashlytics, either as a recorded exception or as a log
 * line.
 */
package helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's events and screens, handed to the analytics SDK; errors go to the crash reports.
 */
public class AnalyticsTracker {

    private final FirebaseAnalytics analytics;

    public AnalyticsTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void trackEvent(String category, String action, String label, Long value) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        // Label and value are optional: a null one is left out of the bundle rather than sent
        // empty.
        if (label != null) params.putString("label", label);
        if (value != null) params.putLong("value", value);
        analytics.logEvent("app_event", params);
    }

    public void trackScreen(String screen) {
        Bundle params = new Bundle();
        params.putString("screen_name", screen);
        analytics.logEvent("screen_view", params);
    }

    public void logError(boolean fatal, Throwable error) {
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    public void logError(boolean fatal, String where, String message) {
        // The line starts with "fatal: " only when fatal is true, then where and message follow
        // with nothing between them, so false, "Main" and "x" give "Mainx".
        FirebaseCrashlytics.getInstance().log((fatal ? "fatal: " : "") + where + message);
    }
}
