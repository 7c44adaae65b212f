package com.google.firebase.dynamiclinks;

/**
 * Plain stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (firebase-dynamic-links, not
 * served here): an empty base for app.firebase.dynamiclinks.FirebaseDynamicLinksImpl, which
 * overrides none of its calls.
 */
public abstract class FirebaseDynamicLinks {
}
