package app.firebase.dynamiclinks;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.c_2;

import service.BoundServiceClient;
import service.ClientConfig;

public class DynamicLinksServiceClient extends BoundServiceClient<IDynamicLinksService> {
  public DynamicLinksServiceClient(Context context, Looper looper, ClientConfig clientSettings, c_2.a_2 callbacks, c_2.b_2 failureListener) {
    super(context, looper, 131, clientSettings, callbacks, failureListener);
  }

  @Override
  protected String getServiceDescriptor() {
    // Must equal the descriptor queried in IDynamicLinksService.Stub.asInterface, or a
    // same-process binder is not recognised.
    return "com.google.firebase.dynamiclinks.internal.IDynamicLinksService";
  }

  @Override
  protected String getStartServiceAction() {
    return "com.google.firebase.dynamiclinks.service.START";
  }

  @Override
  public boolean isFeatureEnabled() {
    return true;
  }
  @Override
  public int getRequiredVersion() {
    return 12451000;
  }

  @Override
  protected IDynamicLinksService createServiceInterface(IBinder iBinder) {
    // Gives null for a null binder.
    return IDynamicLinksService.Stub.asInterface(iBinder);
  }
}
