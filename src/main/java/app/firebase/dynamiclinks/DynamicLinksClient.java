/*
 * Declares a Google Play services Api named DynamicLinks.API and exposes it as a GoogleApi without
 * options. When the framework connects, CLIENT_BUILDER creates the DynamicLinksServiceClient that
 * binds to the service.
 */
package app.firebase.dynamiclinks;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.ApiOptions.NoOptions;
import com.google.android.gms.common.api.Api.ClientKey;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class DynamicLinksClient extends GoogleApi<NoOptions> {

  /**
   * Ties the Api to the client type it builds, so the framework can find that client once it is
   * connected.
   */
  private static final ClientKey<DynamicLinksServiceClient> CLIENT_KEY = new ClientKey<>();

  //CLIENT BUILDER
  private static final Api.AbstractClientBuilder<DynamicLinksServiceClient, NoOptions> CLIENT_BUILDER =
    new Api.AbstractClientBuilder<DynamicLinksServiceClient, NoOptions>() {
      @Override
      public DynamicLinksServiceClient buildClient(Context context, Looper looper, ClientSettings clientSettings, NoOptions clientOptions, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        return new DynamicLinksServiceClient(context, looper, clientSettings, callbacks, failureListener);
      }
    };

  static final Api<NoOptions> DYNAMIC_LINKS_API =
    new Api<NoOptions>(
      "DynamicLinks.API",
      CLIENT_BUILDER,
      CLIENT_KEY);

  /**
   * Passes no options and GoogleApi's default settings, and each instance reaches its client
   * through DYNAMIC_LINKS_API.
   */
  public DynamicLinksClient(Context context) {
    super(context, DYNAMIC_LINKS_API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
  }
}
