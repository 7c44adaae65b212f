/*
 * Receives incoming binder calls under the ISignInCallbacks descriptor and decodes each known
 * transaction code's arguments in the order they were written. Only code 8 is passed on, to
 * onResponse; codes 3, 4, 6, 7 and 9 are read and then dropped. Every known code ends with a
 * no-exception reply and returns true, while an unknown code returns false with nothing written to
 * the reply.
 */
package signin.protocol;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import ipc.binder.ParcelCodec;
import ipc.binder.RemoteStub;

public abstract class SignInCallbacksStub extends RemoteStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
            case 3: {
                ConnectionResult connectionResult = ParcelCodec.readParcelable(data, ConnectionResult.CREATOR);
                // Reads follow the write order: the connection result first, then the resolvable
                // result.
                ResolvableResult resolvableResult = ParcelCodec.readParcelable(data, ResolvableResult.CREATOR);
                break;
            }
            case 4: {
                Status status = ParcelCodec.readParcelable(data, Status.CREATOR);
                break;
            }
            case 6: {
                Status status = ParcelCodec.readParcelable(data, Status.CREATOR);
                break;
            }
            case 7: {
                Status status = ParcelCodec.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelCodec.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            }
            case 8:
                SignInResponse response = ParcelCodec.readParcelable(data, SignInResponse.CREATOR);
                // The response may carry null fields when the sender left them out; see
                // SignInResponseCreator.
                this.onResponse(response);
                break;
            case 9: {
                GrantedScopes grantedScopes = ParcelCodec.readParcelable(data, GrantedScopes.CREATOR);
                break;
            }
            default:
                return false;
        }

        // Written before returning true so the caller reading the reply sees the call as completed
        // without an exception.
        reply.writeNoException();
        return true;
    }
}
