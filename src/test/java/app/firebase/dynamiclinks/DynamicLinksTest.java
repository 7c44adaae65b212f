/*
 * Checks the dynamic-links pieces under Robolectric: the service client's fixed settings and its
 * binder wrapping, the service stub's handling of null and real binders, and that building the
 * implementation with no analytics available writes a failure line to the log.
 */
package app.firebase.dynamiclinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 29: the dynamic-links client, its service interface and the implementation's log. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLinksTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void clientBuilds() {
    assertNotNull(new DynamicLinksClient(context));
    GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
      @Override public void onConnected(android.os.Bundle hint) {}
      @Override public void onConnectionSuspended(int cause) {}
    };
    // The callbacks do nothing because only the client's settings and interface creation are
    // checked; no connection is made.
    DynamicLinksServiceClient client = new DynamicLinksServiceClient(context, Looper.getMainLooper(),
        ClientSettings.createDefault(context), callbacks, result -> {});
    assertEquals("com.google.firebase.dynamiclinks.service.START", client.getStartServiceAction());
    // The test pins the start action, this minimum version and the telemetry flag, so changing any
    // of them in the client means changing the test too.
    assertEquals(12451000, client.getMinApkVersion());
    assertTrue(client.usesClientTelemetry());
    Binder binder = new Binder();
    // The created interface must wrap the very binder passed in, which is checked by identity.
    assertSame(binder, client.createServiceInterface(binder).asBinder());
  }

  @Test
  public void serviceInterfaceWrapsBinder() {
    // A null binder gives null rather than a wrapper.
    assertNull(IDynamicLinksService.Stub.asInterface(null));
    Binder binder = new Binder();
    assertSame(binder, IDynamicLinksService.Stub.asInterface(binder).asBinder());
  }

  @Test
  public void implementationLogsWithoutAnalytics() {
    // initializeApp is given an application id, an API key and a project id so that a FirebaseApp
    // exists for the constructor below.
    FirebaseApp app = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
        .setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build());
    // The analytics provider returns null, and the first log entry under the "FDL" tag must report
    // that logging failed.
    new FirebaseDynamicLinksImpl(app, () -> null);
    assertTrue(ShadowLog.getLogsForTag("FDL").get(0).msg.startsWith("FDL logging failed."));
  }
}
