/*
 * Implements FirebaseDynamicLinks by keeping a GoogleApi client, the FirebaseApp and an analytics
 * provider. The shorter constructor builds a DynamicLinksClient and delegates to the longer one,
 * which stores all three.
 */
package app.firebase.dynamiclinks;

import android.util.Log;

import com.google.android.gms.common.api.Api.ApiOptions.NoOptions;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.inject.Provider;

public class FirebaseDynamicLinksImpl extends FirebaseDynamicLinks {

  private final GoogleApi<NoOptions> client;

  private final FirebaseApp firebaseApp;

  private final Provider<AnalyticsConnector> analyticsProvider;

  public FirebaseDynamicLinksImpl(FirebaseApp firebaseApp, Provider<AnalyticsConnector> firebaseAnalyticsProviderDeferred) {
    // Builds a DynamicLinksClient from firebaseApp.getApplicationContext().
    this(new DynamicLinksClient(firebaseApp.getApplicationContext()), firebaseApp, firebaseAnalyticsProviderDeferred);
  }

  /**
   * Accepts any GoogleApi client, so a caller can pass one other than DynamicLinksClient.
   */
  public FirebaseDynamicLinksImpl(GoogleApi<NoOptions> client, FirebaseApp firebaseApp,
                                  Provider<AnalyticsConnector> firebaseAnalyticsProviderDeferred) {
    this.client = client;
    // A null app throws NullPointerException here. Through the shorter constructor it already
    // throws on getApplicationContext.
    this.firebaseApp = Preconditions.checkNotNull(firebaseApp);
    this.analyticsProvider = firebaseAnalyticsProviderDeferred;
    // The provider is read once, here. An empty result only logs a warning, while a null provider
    // itself would throw.
    if (firebaseAnalyticsProviderDeferred.get() == null) {
      Log.w("FDL", "FDL logging failed. Add a dependency for Firebase Analytics to your app to enable logging of Dynamic Link events.");
    }
  }
}
