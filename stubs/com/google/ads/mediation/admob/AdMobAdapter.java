// Stand-in for the Google Mobile Ads SDK's AdMob adapter (not served here): only names the
// network whose extras ("npa") a request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
