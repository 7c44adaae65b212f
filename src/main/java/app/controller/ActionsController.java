package app.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Ad consent of the app. No consent form is shown here, so a refresh answers with the
 * non-personalised outcome, on the main thread.
 */
public class ActionsController {

    public interface Listener {
        void onPersonalizedAds();

        void onNonPersonalizedAds();
    }

    private Listener listener;

    public ActionsController(Context context, Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNonPersonalizedAds();
        });
    }

    /**
     * Drops the listener, so a pending answer reaches nobody.
     */
    public void cancel() {
        listener = null;
    }
}
