/*
 * Builds the client for an Api by creating a SignInClientImpl from the given settings, looper and
 * callbacks.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class ClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        // The options object must be an ApiOptions or null, or this cast throws
        // ClassCastException.
        ApiOptions apiOptions = (ApiOptions) options;
        // The extra bundle is derived from the same settings that are passed in.
        return new SignInClientImpl(context, looper, true, settings, SignInClientImpl.createBundleFromClientSettings(settings), callbacks, failureListener);
    }
}
