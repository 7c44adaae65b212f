package app.signin;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;
import signin.protocol.SignInClient;

final class ClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, ClientSettings settings, Object options, com.google.android.gms.common.api.c_2.a_2 callbacks, com.google.android.gms.common.api.c_2.b_2 failureListener) {
        // options must be an ApiOptions or null, since any other type throws ClassCastException
        // before a client is built.
        ApiOptions apiOptions = (ApiOptions) options;
        return new SignInClient(context, looper, true, settings, SignInClient.createOptions(settings), callbacks, failureListener);
    }
}
