/*
 * Robolectric tests of the rating prompt, driven by the stored like_date preference: a past date
 * shows the dialog, while a future date or -1 shows none. A listener writes each callback into the
 * events string, so the tests can check which prompt, store and feedback events happened and in
 * what order. Dialogs are taken from the latest-dialog shadow, and their buttons are clicked with
 * the main looper run afterwards. Answers reschedule or clear like_date, and the tests read that
 * value back.
 */
package info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.PrefsHelper;
import app.core.RatePrompt;
import app.core.RatePromptListener;
import claudio.app.fastactions.view.send_mail_view.SendMailView;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /**
     * JUnit makes a new test instance for every method, so each test gets a fresh activity as
     * host.
     */
    private final SendMailView host = Robolectric.buildActivity(SendMailView.class).setup().get();
    private final StringBuilder events = new StringBuilder();
    /**
     * Each callback appends one word with a trailing space, so a sequence reads like "shown store
     * ".
     */
    private final RatePromptListener listener = new RatePromptListener() {
        @Override public void onPromptShown() { events.append("shown "); }
        @Override public void onFeedbackSent(boolean rated) { events.append("feedback:" + rated + " "); }
        @Override public void onStoreOpened() { events.append("store "); }
    };

    /**
     * Stores the date before showRatingPrompt reads it, and returns null when no dialog has been
     * shown yet in the test.
     */
    private AlertDialog promptWithLikeDate(long likeDate) {
        PrefsHelper.putLong(host, "like_date", likeDate);
        RatePrompt.showRatingPrompt(host, listener);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Milliseconds from now to the stored like_date. After a three-day reschedule it lies just
     * under 3 * 86400000 = 259200000, and the one-minute margin in the asserts covers the time
     * that passes between the write and this read.
     */
    private long daysAhead() {
        return PrefsHelper.getLong(host, "like_date") - System.currentTimeMillis();
    }

    @Test
    public void duePromptRatesInTheStoreAndAsksAgainInThreeDays() {
        // A date one second in the past counts as due.
        AlertDialog rate = promptWithLikeDate(System.currentTimeMillis() - 1000);
        assertTrue(rate.isShowing());
        click(rate, AlertDialog.BUTTON_POSITIVE);

        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + host.getPackageName(), store.getDataString());
        assertEquals("shown store ", events.toString());
        long ahead = daysAhead();
        assertTrue(ahead > TimeUnit.DAYS.toMillis(3) - 60000 && ahead <= TimeUnit.DAYS.toMillis(3));
    }

    @Test
    public void noPromptBeforeTheScheduledDateOrWithoutOne() {
        RatePrompt.scheduleLikeDate(host);
        long ahead = daysAhead();
        assertTrue(ahead > TimeUnit.DAYS.toMillis(3) - 60000 && ahead <= TimeUnit.DAYS.toMillis(3));
        RatePrompt.showRatingPrompt(host, listener);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With like_date at -1 no dialog appears either, and no callback fires, so events is still
        // empty.
        assertNull(promptWithLikeDate(-1));
        assertEquals("", events.toString());
    }

    @Test
    public void feedbackSendsTheMailAndDontAskAgainStopsThePrompt() {
        // The neutral button opens the feedback list. Item 0 is checked before the positive
        // button, the listener then reports true, and like_date is set to -1, which makes the
        // prompt skip from then on.
        click(promptWithLikeDate(0), AlertDialog.BUTTON_NEUTRAL);
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(feedback).clickOnItem(0);
        click(feedback, AlertDialog.BUTTON_POSITIVE);

        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(SendMailView.class.getName(), mail.getComponent().getClassName());
        assertEquals("shown feedback:true ", events.toString());
        assertEquals(-1, PrefsHelper.getLong(host, "like_date"));
    }
}
