package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's AdSize (play-services-ads, not served here): a type only,
 * as signin.session.ConnectionState holds one.
 */
public class AdSize {
}
