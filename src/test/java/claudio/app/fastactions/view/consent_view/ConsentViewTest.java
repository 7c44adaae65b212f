/*
 * Robolectric tests of the consent screen. Each test builds the activity through its full
 * lifecycle and then drives the consent switch and the accept and cancel buttons. The checks read
 * back the stored consent version, the Firebase analytics and Crashlytics collection flags, the
 * next started activity, and whether the screen is finishing.
 */
package claudio.app.fastactions.view.consent_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.PrefsHelper;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_view.MainActivityView;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class ConsentViewTest {

    @Before
    public void setUp() {
        Statics.reset();
        // Both collection flags are switched off before each test, so an enabled flag seen later
        // can only come from the accept path.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).setAnalyticsCollectionEnabled(false);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
    }

    /** Job 1: accepting stores the consent, turns on collection and opens the main screen. */
    @Test
    public void acceptStoresConsentAndOpensMainScreen() {
        ConsentView view = Robolectric.buildActivity(ConsentView.class).setup().get();
        Button accept = view.findViewById(R.id.bt_accept);
        // The accept button starts disabled and is expected to become usable only once the consent
        // switch is checked.
        assertFalse(accept.isEnabled());

        ((SwitchCompat) view.findViewById(R.id.sw_consent)).setChecked(true);
        accept.performClick();

        // The stored consent version must equal this exact string; the second launch below depends
        // on that key being present.
        assertEquals("1.0.0", PrefsHelper.getString(view, "consent_version"));
        assertTrue(FirebaseAnalytics.getInstance(view).isAnalyticsCollectionEnabled());
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        assertEquals(MainActivityView.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());

        // Consent given: the next start goes straight to the main screen.
        ConsentView again = Robolectric.buildActivity(ConsentView.class).setup().get();
        // The second instance starts the main screen during setup alone, without any click,
        // because the consent key written above is still stored.
        assertEquals(MainActivityView.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 1: cancel asks to confirm; Close finishes without consent or main screen. */
    @Test
    public void refuseAsksThenCloses() {
        ConsentView view = Robolectric.buildActivity(ConsentView.class).setup().get();
        ((Button) view.findViewById(R.id.bt_cancel)).performClick();
        // Taking the latest dialog assumes the cancel click showed exactly one new dialog; the
        // screen must still be open while it waits.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(view.isFinishing());

        // The neutral button is the close choice. Idling the main looper lets work posted by the
        // click run before the finish check.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.isFinishing());
        // The application context is read here, so the check does not depend on the finishing
        // activity.
        assertFalse(PrefsHelper.hasKey(RuntimeEnvironment.getApplication(), "consent_version"));
        assertNull(shadowOf(view).getNextStartedActivity());
    }
}
