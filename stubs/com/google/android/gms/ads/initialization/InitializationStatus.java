// Stand-in for the Google Mobile Ads SDK's start-up status (not served here): a type only.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
