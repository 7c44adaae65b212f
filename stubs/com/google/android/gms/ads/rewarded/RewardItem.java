// Stand-in for the Google Mobile Ads SDK's reward (not served here): a type only.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
