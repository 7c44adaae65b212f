// Stand-in for the Google Mobile Ads SDK's rewarded ad (not served here). A load answers later,
// on the main thread, "no fill" (code 3) and grants nothing. Only a test's own call to
// setFillForTest(true) makes the next loads fill; such an ad, when shown, grants its reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private static boolean fillForTest = false;

    private FullScreenContentCallback contentCallback;

    private RewardedAd() {
    }

    /** For tests only: whether the following loads fill. */
    public static void setFillForTest(boolean fill) {
        fillForTest = fill;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        final boolean fill = fillForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) callback.onAdLoaded(new RewardedAd());
            else callback.onAdFailedToLoad(new LoadAdError(3));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (contentCallback != null) contentCallback.onAdShowedFullScreenContent();
            listener.onUserEarnedReward(new RewardItem() { });
            if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
        });
    }
}
