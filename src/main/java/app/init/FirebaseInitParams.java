/*
 * Carries a Context and an AppConfig together in final public fields set by the constructor.
 */
package app.init;

import android.content.Context;

public final class FirebaseInitParams {

    public final AppConfig config;
    public final Context context;

    public FirebaseInitParams(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }
}
