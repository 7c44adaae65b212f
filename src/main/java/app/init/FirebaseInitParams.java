package app.init;

import android.content.Context;

import com.google.firebase.f_2;

/**
 * Holds the context and app config passed in at initialization.
 */
public final class FirebaseInitParams implements f_2 {

    public final AppConfig config;
    public final Context context;

    public FirebaseInitParams(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }
}
