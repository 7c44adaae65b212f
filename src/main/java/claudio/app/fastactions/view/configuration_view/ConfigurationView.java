/*
 * Settings screen that opens permission screens through a presenter, opens web links, launches a
 * mail form and can overlay an in-screen introduction. onCreate binds every view, starts the
 * presenter and then wires the clicks in setupClickListeners. The introduction button hides the
 * action bar, locks orientation and adds an IntroductionView over the layout; stopIntro reverses
 * these steps and releases that view. Clicks usually log an analytics event first, each guarded
 * against a null tracker. The public hide and show methods are the entry points other classes can
 * use to change which buttons appear.
 */
package claudio.app.fastactions.view.configuration_view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.send_mail_view.SendMailView;

import cybenix.configuration.ConfigurationPresenter;

import intro.view.IntroClickListener;
import intro.view.IntroductionView;

import app.core.StringUtils;

import app.dialog.DialogHelper;
import app.dialog.DialogResultListener;

import helpers.AnalyticsTracker;
import helper.ToastHelper;

import java.util.ArrayList;

public class ConfigurationView extends AppCompatActivity {

    private Button permissionDrawButton, permissionAccessButton, qualifyButton, contactUsButton,privacyPolicyButton,euConsentButton,introductionButton;
    private ConfigurationPresenter presenter;
    private AnalyticsTracker analytics;
    private ImageView zombieAttackImage;
    private ConstraintLayout configurationLayout;
    /**
     * Non-null only while the introduction overlay is shown; stopIntro and onDestroy reset it to
     * null.
     */
    private IntroductionView introView;

    /**
     * method to open any url
     * @param url to open
     */
    private void openUrl(String url){
        // A null or empty url returns silently, with no toast and no event.
        if(StringUtils.isEmptyOrNull(url)){return;}
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI, so
        // the toast branch runs instead of startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // This event name is logged for every URL opened here, including the privacy page and
            // the store page.
            if(analytics!=null){analytics.trackEvent("Configuration","zombie_attack_link",null,null);}
            startActivity(intent);
        }else{
            ToastHelper.show(getApplicationContext(), 3,getString(R.string.open_url_error),Toast.LENGTH_SHORT);
            analytics.logError(false,"goToUrl","Error opening browser");
        }
    }

    /**
     * method to stop the presentation with forcing to disable their
     * components
     */
    private void stopIntro(){
        //show action bar option
        if(getSupportActionBar()!=null){
            // Orientation is restored inside the same check, so it only happens when an action bar
            // exists.
            getSupportActionBar().show();
            //restore sensor orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        //remove intro
        if(configurationLayout!=null){configurationLayout.removeView(introView);}
        // Hiding, releasing and then nulling the field makes the step-2 handler and onDestroy skip
        // the released view.
        if(introView!=null){
            introView.setVisibility(View.GONE);
            introView.release();
            introView.setOnClickListener(null);
            introView = null;
        }
    }

    /**
     * meethod to setup all clicks
     */
    private void setupClickListeners() {
        permissionDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(analytics!=null){analytics.trackEvent("Configuration","Button_permission_draw",null,null);}
                // The argument picks the permission screen: 0 here, 1 for the access button, and
                // onCreate also passes 1.
                presenter.openPermissionScreen(0);
            }
        });
        permissionAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(analytics!=null){analytics.trackEvent("Configuration","Button_permission_access",null,null);}
                presenter.openPermissionScreen(1);
            }
        });
        // A final local so the anonymous classes below can pass the activity itself, where this
        // would mean the listener.
        final ConfigurationView context = this;
        qualifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only result value 2 logs the event and opens the store page for this package;
                // every other value does nothing.
                DialogHelper.showQualifyDialog(context,getResources().getString(R.string.msg_qualify),new DialogResultListener(){
                    @Override
                    public void onResult(int dialogButtonPressed) {
                        //get decision
                        if(dialogButtonPressed==2){
                            if(analytics!=null){analytics.trackEvent("Configuration","Button_accept",null,null);}
                            //open url
                            openUrl("https://play.google.com/store/apps/details?id="+getPackageName());
                        }
                    }

                    @Override
                    public void onMultiResult(int i, ArrayList arrayList) {

                    }
                });
            }
        });
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(analytics!=null){analytics.trackEvent("Configuration","Button_contact_us",null,null);}
                // Starting an activity from the application context rather than an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(getApplicationContext(), SendMailView.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(analytics!=null){analytics.trackEvent("Configuration","Button_privacy_policy",null,null);}
                //open url
                openUrl("https://sites.google.com/view/fast-actions-privacy");
            }
        });
        euConsentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, this click logs no analytics event.
                presenter.stop();
            }
        });
        introductionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(analytics!=null){analytics.trackEvent("Configuration","Show_instructions_from_configurations",null,null);}
                //hide config action bar option
                if(getSupportActionBar()!=null){
                    // The action bar stays hidden while the overlay is up; stopIntro shows it
                    // again.
                    getSupportActionBar().hide();
                }
                //lock orientation while instructions are shown
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                //instance instructions
                introView = new IntroductionView(context);
                //add new view
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                // MATCH_PARENT in both directions makes the overlay cover the whole configuration
                // layout.
                configurationLayout.addView(introView,layoutParams);
                //show view
                introView.setVisibility(View.VISIBLE);
                //set listener to introduction view
                introView.setOnIntroClickListener(new IntroClickListener() {
                    @Override
                    public void onAction(byte action) {
                        // Actions 1 and 5 both end the introduction through stopIntro and differ
                        // only in the logged event; 2 advances one page, and any other value is
                        // ignored.
                        switch (action){
                            case 1:
                                //skip
                                if(analytics!=null){analytics.trackEvent("Configuration","Skip_instructions",null,null);}
                                //do skip action
                                stopIntro();
                                break;
                            case 5:
                                //finish presentation
                                if(analytics!=null){analytics.trackEvent("Configuration","Finalize_instructions",null,null);}
                                stopIntro();
                                break;
                            case 2:
                                //next step
                                if(analytics!=null){analytics.trackEvent("Configuration","Next_instruction",null,null);}
                                // stopIntro may already have nulled introView, so the page change
                                // is skipped then.
                                if(introView!=null){introView.goToNextPage();}
                                break;
                        }
                    }
                });
            }
        });
        // The image link comes from a string resource and goes through openUrl, so an empty
        // resource does nothing.
        zombieAttackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //go to zombie attack
                openUrl(getResources().getString(R.string.zombie_attack_url));
            }
        });
    }

    public void hideEuConsentButton(){
        // No null check, so this must not run before onCreate binds euConsentButton.
        euConsentButton.setVisibility(View.GONE);
    }

    public void hidePermissionDrawButton(){
        // Unlike the EU consent methods, this one checks for null, so a call before the button is
        // bound does nothing.
        if(permissionDrawButton!=null){permissionDrawButton.setVisibility(View.GONE);}
    }

    public void showEuConsentButton(){
        euConsentButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        //return toolbar option
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        //init helpers
        presenter = new ConfigurationPresenter(this);
        analytics = new AnalyticsTracker(this);
        //make id references
        permissionDrawButton = findViewById(R.id.bt_permission_draw);
        permissionAccessButton = findViewById(R.id.bt_permission_access);
        qualifyButton = findViewById(R.id.bt_qualify);
        contactUsButton = findViewById(R.id.bt_contact_us);
        TextView versionView = findViewById(R.id.tv_version);
        privacyPolicyButton = findViewById(R.id.bt_privacy_policy);
        euConsentButton = findViewById(R.id.bt_eu_consent);
        // Hidden from the start; only showEuConsentButton makes it visible again.
        euConsentButton.setVisibility(View.GONE);
        zombieAttackImage = findViewById(R.id.iv_zombie_attack);
        introductionButton = findViewById(R.id.bt_introduction);
        configurationLayout = findViewById(R.id.cl_configuration);
        //start presenter
        presenter.start();
        presenter.updateView();
        //show version
        String version = "1.23.6";
        versionView.setText(version);
        //setup clicks
        setupClickListeners();
        //set mode if necessary
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getString("OPEN_VIEW", "").contains("AccessibilityService")){
            presenter.openPermissionScreen(1);
        }
    }

    @Override
    protected void onDestroy() {
        //release references
        if(presenter!=null){presenter = null;}
        //remove click listener
        permissionDrawButton.setOnClickListener(null);
        permissionAccessButton.setOnClickListener(null);
        qualifyButton.setOnClickListener(null);
        contactUsButton.setOnClickListener(null);
        privacyPolicyButton.setOnClickListener(null);
        introductionButton.setOnClickListener(null);
        if(zombieAttackImage!=null){
            zombieAttackImage.setOnClickListener(null);
            zombieAttackImage = null;
        }
        //remove references from intro
        if(configurationLayout!=null){
            // The overlay is detached from the layout before release, covering the case where the
            // activity ends with the introduction still shown.
            configurationLayout.removeView(introView);
        }
        if(introView!=null){
            introView.release();
            introView = null;
        }
        //remove tracker
        if(analytics!=null){analytics = null;}
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        switch (id){
            // The home id is the up arrow enabled in onCreate; it acts as a back press and returns
            // true to consume the event.
            case android.R.id.home:
                if(analytics!=null){analytics.trackEvent("Configuration","Button_home",null,null);}
                //come back to last available view
                onBackPressed();
                return true;
        }
        // Every other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Reported on every resume, so returning from a permission screen or the browser counts as
        // a new screen view.
        super.onResume();
        //send analytics
        if(analytics!=null){analytics.trackScreen("Configuration");}
    }
}
