package signin.protocol;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import a6.a_2;
import a6.c_2;

public final class SignInServiceProxy extends a_2 {
	SignInServiceProxy(IBinder binder) {
		// The descriptor must match the remote ISignInService interface.
		super(binder, "com.google.android.gms.signin.internal.ISignInService");
	}

	/**
	 * Sends the request, then the callbacks, as transaction code 12.
	 */
	public final void signIn(ConnectionResultHolder request, SignInCallbacks callbacks) throws RemoteException {
		Parcel data = this.F();
		c_2.b(data, request);
		c_2.c(data, callbacks);
		this.T(12, data);
	}
}
