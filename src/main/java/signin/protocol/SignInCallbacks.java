/*
 * Binder interface whose single call delivers a SignInResponse.
 */
package signin.protocol;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
	void onResponse(SignInResponse response);
}
