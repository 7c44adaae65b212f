/*
 * Receives sign-in responses through SignInCallbacksStub and ignores each one.
 */
package signin.protocol;

public class DefaultSignInCallbacks extends SignInCallbacksStub {
	@Override
	public void onResponse(SignInResponse response) {
	}
}
