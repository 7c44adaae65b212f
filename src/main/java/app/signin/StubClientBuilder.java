/*
 * A client builder that never returns a client. Every call to buildClient ends in an exception.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class StubClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        // Options that are not a StubOptions (or null) fail here with ClassCastException.
        StubOptions options = (StubOptions) obj;
        // throw null raises a NullPointerException.
        throw null;
    }
}
