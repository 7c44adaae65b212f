// Stand-in for the Google Mobile Ads SDK ad request (not served here): keeps the network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapter) {
        return extras;
    }

    public static class Builder {
        private Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras) {
            extras = networkExtras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
