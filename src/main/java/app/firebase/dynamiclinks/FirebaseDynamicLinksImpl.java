package app.firebase.dynamiclinks;

import android.util.Log;

import analytics.AnalyticsConnection;

import com.google.android.gms.common.api.a_2.d_2.c_2;
import com.google.android.gms.common.api.b_2;
import com.google.firebase.e_2;

import inject.ValueProvider;

import links.DynamicLinksBase;

import service.Checks;

public class FirebaseDynamicLinksImpl extends DynamicLinksBase {

  private final b_2<c_2> client;

  private final e_2 firebaseApp;

  private final ValueProvider<AnalyticsConnection> analyticsProvider;

  public FirebaseDynamicLinksImpl(e_2 firebaseApp, ValueProvider<AnalyticsConnection> firebaseAnalyticsProviderDeferred) {
    // Builds a DynamicLinksClient from firebaseApp.k().
    this(new DynamicLinksClient(firebaseApp.k()), firebaseApp, firebaseAnalyticsProviderDeferred);
  }

  public FirebaseDynamicLinksImpl(b_2<c_2> client, e_2 firebaseApp,
                                  ValueProvider<AnalyticsConnection> firebaseAnalyticsProviderDeferred) {
    this.client = client;
    // firebaseApp must be non-null. client is stored unchecked.
    this.firebaseApp = Checks.checkNotNull(firebaseApp);
    this.analyticsProvider = firebaseAnalyticsProviderDeferred;
    // The provider itself must be non-null. It is read here only to warn, and a missing analytics
    // connection just logs under tag "FDL".
    if (firebaseAnalyticsProviderDeferred.get() == null) {
      Log.w("FDL", "FDL logging failed. Add a dependency for Firebase Analytics to your app to enable logging of Dynamic Link events.");
    }
  }
}
