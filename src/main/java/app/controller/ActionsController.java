package app.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Ad consent (EU user consent) of the app, kept by the consent SDK. No consent form is shown
 * here: a refresh answers, on the main thread, personalised only when that consent was given.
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

    public void refresh() {
        final boolean personalized = ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (personalized) listener.onPersonalizedAds();
            else listener.onNonPersonalizedAds();
        });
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

    /**
     * Drops the listener, so a pending answer reaches nobody.
     */
    public void cancel() {
        listener = null;
    }
}
