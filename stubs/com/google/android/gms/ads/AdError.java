// Stand-in for the Google Mobile Ads SDK's ad error (not served here): its code.
package com.google.android.gms.ads;

public class AdError {

    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
