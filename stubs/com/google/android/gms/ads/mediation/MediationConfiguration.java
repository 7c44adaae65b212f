package com.google.android.gms.ads.mediation;

/**
 * Plain stand-in for the ads SDK's MediationConfiguration (play-services-ads, not served here):
 * a type only, the element type of the list signin.session.ConnectionState holds.
 */
public class MediationConfiguration {
}
