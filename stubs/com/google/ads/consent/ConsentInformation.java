// Stand-in for the Google consent SDK (com.google.ads.consent, not served here): keeps the consent
// status and the request location in the app's preferences. No server is asked: the location is
// outside the EEA unless a test sets the debug geography to the EEA.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void setDebugGeography(DebugGeography geography) {
        prefs.edit().putBoolean("is_request_in_eea_or_unknown", geography == DebugGeography.DEBUG_GEOGRAPHY_EEA).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return prefs.getBoolean("is_request_in_eea_or_unknown", false);
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("consent_status", status.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }
}
