package app.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Ad consent (EU user consent) of the app, kept by the consent SDK.
 */
public class ActionsController {

    public interface Listener {
        void onPersonalizedAds();

        void onNonPersonalizedAds();
    }

    private final Context context;
    private Listener listener;

    public ActionsController(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Tells the listener, after the caller's current step, which ads the consent allows:
     * personalized outside the EEA or when the user agreed, otherwise non-personalized only.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            ConsentInformation consent = ConsentInformation.getInstance(context);
            if (!consent.isRequestLocationInEeaOrUnknown() || consent.getConsentStatus() == ConsentStatus.PERSONALIZED) {
                listener.onPersonalizedAds();
            } else {
                listener.onNonPersonalizedAds();
            }
        });
    }

    /**
     * The listener is told nothing more.
     */
    public void shutdown() {
        listener = null;
    }

    /**
     * Consent must be asked when the request comes from the EEA (or its location is unknown).
     */
    public boolean isConsentRequired() {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    /**
     * Drops the given consent, so it is asked again.
     */
    public void release() {
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN);
    }
}
