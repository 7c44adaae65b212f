package app.firebase.dynamiclinks;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.a_2.d_2.c_2;
import com.google.android.gms.common.api.a_2.g_2;
import com.google.android.gms.common.api.b_2;

import service.ClientConfig;

public class DynamicLinksClient extends b_2<c_2> {

  private static final g_2<DynamicLinksServiceClient> CLIENT_KEY = new g_2<>();

  //CLIENT BUILDER
  private static final com.google.android.gms.common.api.a_2.a_3<DynamicLinksServiceClient, c_2> CLIENT_BUILDER =
    new com.google.android.gms.common.api.a_2.a_3<DynamicLinksServiceClient, c_2>() {
      // clientOptions is not passed on to the service client.
      @Override
      public DynamicLinksServiceClient a(Context context, Looper looper, ClientConfig clientSettings, c_2 clientOptions, com.google.android.gms.common.api.c_2.a_2 callbacks, com.google.android.gms.common.api.c_2.b_2 onLinks) {
        return new DynamicLinksServiceClient(context, looper, clientSettings, callbacks, onLinks);
      }
    };

  /**
   * The API is registered under the name "DynamicLinks.API", together with CLIENT_BUILDER and
   * CLIENT_KEY.
   */
  static final a_2<c_2> DYNAMIC_LINKS_API =
    new a_2<c_2>(
      "DynamicLinks.API",
      CLIENT_BUILDER,
      CLIENT_KEY);

  /**
   * Only the context varies. Every other argument is a fixed value.
   */
  public DynamicLinksClient(Context context) {
    super(context, DYNAMIC_LINKS_API, a_2.d_2.a, com.google.android.gms.common.api.b_2.a_2.c);
  }
}
