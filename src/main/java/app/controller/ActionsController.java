package app.controller;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Ad consent (EU user consent) of the app, kept by the consent SDK.
 */
public class ActionsController {

    public interface Listener {
    }

    private final Context context;

    public ActionsController(Context context, Listener listener) {
        this.context = context;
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
