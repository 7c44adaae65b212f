package claudio.app.fastactions.view.consent_view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.core.PrefsHelper;
import app.dialog.DialogHelper;
import app.dialog.DialogResultListener;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_view.MainActivityView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

/**
 * Gate shown before the main view. Analytics and crash reporting are switched on only here, after
 * the user accepts the current consent version.
 */
public class ConsentView extends AppCompatActivity {

    /***
     * objects
     */

    private SwitchCompat consentSwitch;
    private Button acceptButton, cancelButton;

    /***
     * variables
     */

    // Version of the consent form the user has to accept
    private String consentVersion = "1.0.0";

    /***
     * Functions
     */

    /**
     * showCloseDialog
     * Show a dialog to confirm the user want to close the app,
     * he must accept the consent form to use the app
     *
     * @result This method does not return a result.
     */
    private void showCloseDialog() {
        // Only a result of 1 finishes the activity. Any other choice keeps the consent screen open
        // so the user can still accept.
        DialogHelper.showMultiChoiceDialog(this, getResources().getString(R.string.consent_close),
                new String[] {
                        getResources().getString(R.string.button_close),
                        getResources().getString(R.string.button_accept)
                },
                null,
                new DialogResultListener() {
                    @Override
                    public void onResult(int result) { }

                    @Override
                    public void onMultiResult(final int result, ArrayList<Integer> list) {
                        if (result == 1) finish(); // close the app
                    }
                });
    }

    /**
     * needsConsent
     * Check if the user need to accept the consent form
     *
     * @result true if the saved consent version differs from the current one.
     */
    private boolean needsConsent() {
        // Any stored value other than the exact current version string asks for consent again.
        // Changing consentVersion therefore makes every user accept again.
        if (!PrefsHelper.getString(this, "consent_version").equals(consentVersion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * saveConsentVersion
     * Mark the user as consent form accepted
     *
     * @result This method does not return a result.
     */
    private void saveConsentVersion() {
        // Mark the user as consent accepted
        PrefsHelper.putString(this, "consent_version", consentVersion);
    }

    /**
     * setupListeners
     * Set and configure the view listeners
     *
     * @result This method does not return a result.
     */
    private void setupListeners() {

        // Accept is enabled only while the switch is on.
        consentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (acceptButton != null) {
                    acceptButton.setEnabled(isChecked);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });

        // Saves first, then re-reads the stored version, so data collection and the main view
        // start only once the saved value matches consentVersion.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mark the user as consent accepted
                saveConsentVersion();

                // If everything is ok go to the main view
                if (!needsConsent()) {

                    // Enable analytics and crash reporting now that the consent is given
                    FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(true);
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

                    // The consent screen finishes, so back from the main view does not return to
                    // it.
                    finish();
                    // Start the main view
                    startActivity(new Intent(getApplicationContext(), MainActivityView.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    /***
     * LifeCycle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the user have already accepted the consent form, go to the main view
        if (!needsConsent()) {
            // The main view is opened in a new task and this activity finishes, so it is not kept
            // behind the main view.
            startActivity(new Intent(this, MainActivityView.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }

        setContentView(R.layout.consent_view);

        // Set scrollable and clickable text view
        TextView text = findViewById(R.id.tv_consent);
        text.setMovementMethod(new ScrollingMovementMethod());
        text.setMovementMethod(new LinkMovementMethod());
        // Clears every paint flag on the consent text, including any underline set by the layout.
        text.setPaintFlags(0);

        consentSwitch = findViewById(R.id.sw_consent);
        cancelButton = findViewById(R.id.bt_cancel);
        acceptButton = findViewById(R.id.bt_accept);
        acceptButton.setEnabled(false); // disable accept button because the consent switch is off

        setupListeners();
    }

    /**
     * Listeners are detached before the fields are nulled, so no callback reaches a cleared field.
     */
    @Override
    protected void onDestroy() {

        // Clean view listeners
        if (consentSwitch != null) {
            consentSwitch.setOnCheckedChangeListener(null);
            consentSwitch = null;
        }

        if (acceptButton != null) {
            acceptButton.setOnClickListener(null);
            acceptButton = null;
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }

        super.onDestroy();
    }
}
