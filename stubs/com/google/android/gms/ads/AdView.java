// Stand-in for the Google Mobile Ads SDK banner view (not served here): it never has an ad, so a
// load leaves it empty and tells its listener, later on the main thread, that no ad came (no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest lastRequest;
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3));
        });
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
