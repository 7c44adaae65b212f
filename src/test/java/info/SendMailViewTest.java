/*
 * Robolectric tests of the mail form: a filled subject and message start a chooser that wraps a
 * send intent carrying them plus device details, and an empty field starts nothing and shows an
 * error toast.
 */
package info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.send_mail_view.SendMailView;

@RunWith(RobolectricTestRunner.class)
public class SendMailViewTest {

    /**
     * JUnit builds this activity again for every test, so field texts and started activities do
     * not carry over between tests.
     */
    private SendMailView view = Robolectric.buildActivity(SendMailView.class).setup().get();

    /**
     * Returns the next started intent, or null when the click started none.
     */
    private Intent send(String subject, String message) {
        ((EditText) view.findViewById(R.id.et_subject)).setText(subject);
        ((EditText) view.findViewById(R.id.et_message)).setText(message);
        view.findViewById(R.id.bt_send).performClick();
        return shadowOf(view).getNextStartedActivity();
    }

    @Test
    public void filledFieldsOpenTheMailChooserWithThemAndTheDevice() {
        Intent chooser = send("Hello", "The bar is great");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The message comes last in the body, after a CRLF, with device details such as the model
        // ahead of it.
        assertTrue(body.endsWith("\r\nThe bar is great"));
        assertTrue(body.contains("Model: " + android.os.Build.MODEL));
    }

    @Test
    public void emptySubjectOrMessageIsRefusedWithTheToast() {
        String error = view.getString(R.string.mail_fields_error);
        assertNull(send("", "The bar is great"));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast, so the second check cannot pass on the toast left by the
        // first.
        ShadowToast.reset();
        assertNull(send("Hello", ""));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }
}
