/*
 * Activity with subject and message fields and send and cancel buttons. The send button records an
 * analytics event and passes both fields as a StringPair to a MailSender built on this activity;
 * cancel records an event and finishes. sendMail turns such a pair into an email intent whose text
 * is prefixed with app and device details. showError shows a toast about the fields. Listeners are
 * set in onCreate and cleared in onDestroy, and onResume records a screen view.
 */
package claudio.app.fastactions.view.send_mail_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.model.StringPair;
import claudio.app.fastactions.R;

import helpers.AnalyticsTracker;

import helper.ToastHelper;

import mail.MailSender;

/**
 * Basic Activity which consist of two Editables view and two buttons,
 * in order to send a e-mail.
 *
 */

public class SendMailView extends Activity {

    private Button sendButton;
    private Button cancelButton;
    private EditText subjectField;
    private EditText messageField;

    private AnalyticsTracker tracker;
    private MailSender mailSender;

    /**
     * The body starts with the app name, a version line and the device brand, model and SDK level,
     * each line ending in CRLF. A blank line and the pair's second value, the message, follow. The
     * subject, the first value, is not included.
     */
    private String buildBody(StringPair fields){
        String data = "";
        data += getResources().getString(R.string.app_name) + "\r\n\r\n"
                + "Version: 1.23.6\r\n"
                + "Brand: " + android.os.Build.BRAND + "\r\n"
                + "Model: " + android.os.Build.MODEL + "\r\n"
                + "SDK: " + android.os.Build.VERSION.SDK_INT + "\r\n"
                + "\r\n" + fields.getSecond();
        return data;
    }

    public void sendMail(StringPair fields){
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"developer@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, fields.getFirst());
        emailIntent.putExtra(Intent.EXTRA_TEXT, buildBody(fields));

        // createChooser makes the system show an app picker every time, titled with the send_mail
        // string.
        startActivity(Intent.createChooser(emailIntent,
                getResources().getString(R.string.send_mail)));
    }

    public void showError(){
        ToastHelper.show(getApplicationContext(), 3,
                getResources().getString(R.string.mail_fields_error), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_email_view);
        mailSender = new MailSender(this);
        tracker = new AnalyticsTracker(this);
        subjectField = findViewById(R.id.et_subject);
        messageField = findViewById(R.id.et_message);
        cancelButton = findViewById(R.id.bt_cancel);
        sendButton = findViewById(R.id.bt_send);

        //Set listeners
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null){
                    tracker.trackEvent("Send Mail", "Button_send_mail", null, null);
                }
                mailSender.send(new StringPair(subjectField.getText().toString(),
                        messageField.getText().toString()));
            }});
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null){
                    tracker.trackEvent("Send Mail", "Button_cancel", null, null);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the click handlers removes the anonymous listeners that hold references to this
        // activity.
        sendButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        if (tracker != null){
            tracker = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tracker != null){
            tracker.trackScreen("Send Mail");
        }
    }
}
