package app.signin;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;
import signin.protocol.SignInClient;

final class StubClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, ClientSettings settings, Object obj, com.google.android.gms.common.api.c_2.a_2 callbacks, com.google.android.gms.common.api.c_2.b_2 failureListener) {
        // obj must be a StubOptions or null, otherwise this cast throws ClassCastException.
        StubOptions options = (StubOptions) obj;
        int id = SignInClient.ID;
        throw null;
    }
}
