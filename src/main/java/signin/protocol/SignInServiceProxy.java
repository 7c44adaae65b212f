/*
 * Client side of the ISignInService binder interface. signIn writes the request and then the
 * callback binder, sends transaction 12 and discards the reply.
 */
package signin.protocol;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.binder.ParcelCodec;
import ipc.binder.RemoteProxy;

public final class SignInServiceProxy extends RemoteProxy {
	SignInServiceProxy(IBinder binder) {
		super(binder, "com.google.android.gms.signin.internal.ISignInService");
	}

	public final void signIn(ConnectionResultHolder request, SignInCallbacks callbacks) throws RemoteException {
		Parcel data = this.newRequestParcel();
		ParcelCodec.writeParcelable(data, request);
		ParcelCodec.writeInterface(data, callbacks);
		// Nothing is read from the reply, so it is recycled at once.
		this.transact(12, data).recycle();
	}
}
