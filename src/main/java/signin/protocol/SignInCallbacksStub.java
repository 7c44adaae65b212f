package signin.protocol;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import a6.b_2;
import a6.c_2;

public abstract class SignInCallbacksStub extends b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The descriptor must match the remote side exactly, or binder calls will not reach this
        // stub.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean w3(int code, Parcel data, Parcel reply, int flags) {
        // Each case must read its arguments in the order the sender wrote them. Only code 8 is
        // forwarded. The other known codes are read and dropped.
        switch(code) {
            case 3: {
                n5.b_2 connectionResult = c_2.a(data, n5.b_2.CREATOR);
                ResolvableResult resolvableResult = c_2.a(data, ResolvableResult.CREATOR);
                break;
            }
            case 4: {
                Status status = c_2.a(data, Status.CREATOR);
                break;
            }
            case 6: {
                Status status = c_2.a(data, Status.CREATOR);
                break;
            }
            case 7: {
                Status status = c_2.a(data, Status.CREATOR);
                GoogleSignInAccount account = c_2.a(data, GoogleSignInAccount.CREATOR);
                break;
            }
            case 8:
                SignInResponse response = c_2.a(data, SignInResponse.CREATOR);
                this.onResponse(response);
                break;
            case 9: {
                GrantedScopes grantedScopes = c_2.a(data, GrantedScopes.CREATOR);
                break;
            }
            // Unknown codes return false without writing a reply.
            default:
                return false;
        }

        // Every handled code replies with no exception.
        reply.writeNoException();
        return true;
    }
}
