/*
 * Binds to the dynamic links service through GmsClient. It supplies the start action, the
 * descriptor to bind with and the minimum Play services version, and wraps the returned binder as
 * an IDynamicLinksService.
 */
package app.firebase.dynamiclinks;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class DynamicLinksServiceClient extends GmsClient<IDynamicLinksService> {
  public DynamicLinksServiceClient(Context context, Looper looper, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
    super(context, looper, 131, clientSettings, callbacks, failureListener);
  }

  @Override
  protected String getServiceDescriptor() {
    // Must match the descriptor that IDynamicLinksService.Stub.asInterface queries, or a local
    // binder would not be recognised.
    return "com.google.firebase.dynamiclinks.internal.IDynamicLinksService";
  }

  @Override
  protected String getStartServiceAction() {
    return "com.google.firebase.dynamiclinks.service.START";
  }

  @Override
  public boolean usesClientTelemetry() {
    return true;
  }
  @Override
  public int getMinApkVersion() {
    return 12451000;
  }

  @Override
  protected IDynamicLinksService createServiceInterface(IBinder iBinder) {
    // A null binder yields null.
    return IDynamicLinksService.Stub.asInterface(iBinder);
  }
}
