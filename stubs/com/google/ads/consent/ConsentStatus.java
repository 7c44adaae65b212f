// Stand-in for the Google consent SDK (com.google.ads.consent, not served here): the user's ad
// consent.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
