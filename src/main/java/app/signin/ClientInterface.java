/*
 * A contract for an Api client that adds disconnect and registration of sign-in callbacks.
 */
package app.signin;

import signin.protocol.SignInCallbacks;

public interface ClientInterface extends com.google.android.gms.common.api.Api.Client {

	public void disconnect();

	public void registerCallbacks(SignInCallbacks callbacks);
}
