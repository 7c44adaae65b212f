// Stand-in for the Google Mobile Ads SDK's interstitial ad (not served here). A load answers
// later, on the main thread, "no fill" (code 3). Only a test's own call to setFillForTest(true)
// makes the next loads fill; showing such an ad shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private static boolean fillForTest = false;

    private InterstitialAd() {
    }

    /** For tests only: whether the following loads fill. */
    public static void setFillForTest(boolean fill) {
        fillForTest = fill;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        final boolean fill = fillForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) callback.onAdLoaded(new InterstitialAd());
            else callback.onAdFailedToLoad(new LoadAdError(3));
        });
    }

    public void show(Activity activity) {
    }
}
