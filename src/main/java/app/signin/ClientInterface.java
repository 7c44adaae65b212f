package app.signin;

import signin.protocol.SignInCallbacks;

/**
 * Declares disconnect and registration of SignInCallbacks.
 */
public interface ClientInterface extends com.google.android.gms.common.api.a_2.f_2 {

	public void disconnect();

	public void registerCallbacks(SignInCallbacks callbacks);
}
