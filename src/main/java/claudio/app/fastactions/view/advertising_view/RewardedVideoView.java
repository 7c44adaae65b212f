/*
 * Offers a reward that the user unlocks either by watching a rewarded video or by sending app
 * invitations to at least five recipients. A watch click checks the network, resets the load
 * state, marks the watch as requested, calls refresh() on an ActionsController whose listener
 * picks the personalized or the npa loader, and starts the button spinner. The load callbacks
 * store the ad and stop the spinner. The watch button's StopListener shows the stored ad, or
 * closes the screen when there is none. Earning the reward, or returning from an invitation with
 * enough recipients, sets rewardEarned and closes through onBackPressed. onBackPressed returns the
 * three flags only when a watch or invitation happened. Cancel calls finish directly and sets no
 * result.
 */
package claudio.app.fastactions.view.advertising_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import claudio.app.fastactions.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.appinvite.AppInviteInvitation;

import app.controller.ActionsController;
import helpers.AnalyticsTracker;
import helper.ToastHelper;

import app.core.NetworkUtils;

import sm.apps.custombuttons.ProgressBarButton;
import sm.apps.custombuttons.StopListener;

public class RewardedVideoView extends Activity
{
    /**
     * Holds the ad from onAdLoaded until it is used. It is set to null on a load failure, in
     * onAdShowedFullScreenContent, and in onDestroy.
     */
    private RewardedAd rewardedAd;
	/**
	 * Set true by onUserEarnedReward, or by an invitation result with at least five ids. Returned
	 * to the caller under "full_pref_resu".
	 */
	private boolean rewardEarned = false;
	/**
	 * Reset on every accepted watch click and set true only by a successful load.
	 */
	private boolean videoLoaded = false;
	/**
	 * Set on the first accepted watch click and never cleared. It lets onBackPressed attach a
	 * result.
	 */
	private boolean watchRequested = false;
	/**
	 * Cleared on each invite click and set only when the invitation returns five or more ids.
	 */
	private boolean invitationSent = false;
    
    private Button cancelButton;
    private Button inviteButton;
    private ProgressBarButton  watchButton;
    private AnalyticsTracker analytics;
    /**
     * Created in onCreate and refreshed on each accepted watch click. Its Listener routes to
     * loadRewardedVideo or loadRewardedWithNpa.
     */
    private ActionsController adController;
    
	/**
	 * Maps an ad error code to a readable name
	 */
    private String errorCodeName(int code)
    {
        // For example, 3 gives "ERROR_CODE_NO_FILL" and 12 gives "12".
        switch (code)
        {
            case 0: return "ERROR_CODE_INTERNAL_ERROR";
            case 1: return "ERROR_CODE_INVALID_REQUEST";
            case 2: return "ERROR_CODE_NETWORK_ERROR";
            case 3: return "ERROR_CODE_NO_FILL";
            default: return String.valueOf(code);
        }
    }

    /**
     * Request code 1 is the value onActivityResult checks for. If building or launching the intent
     * throws, the error is logged and the screen stays open.
     */
    private void startInvitation()
    {
        try
        {
            startActivityForResult(
                    new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title)).setEmailSubject(getString(R.string.invitation_title)).setDeepLink(Uri.parse(getString(R.string.url_download))).setEmailHtmlContent(getString(R.string.invitation_html)).setMessage(getString(R.string.share_msg)).build(), 1);
        }
        catch (Exception e){analytics.logError(false, e);}
    }

    /**
     * Called once from onCreate, after watchButton has been looked up.
     */
    private void styleWatchButton()
    {
        if (watchButton == null){return;}

        watchButton.setToCorner(1000); // Corner radius after the animation
        watchButton.setFromCorner(5); // Initial corner radius
        watchButton.setMarginLoading(1); // Margin around the spinner
        watchButton.setCenterImage(R.drawable.ic_cybenix);
    }
    
    /**
     * Only installs the full-screen callback and does not show the ad; showing happens in the
     * StopListener. Called only from the personalized loader's onAdLoaded.
     */
    private void showRewardedVideo()
    {
        if (rewardedAd == null){return;}

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            @Override
            public void onAdDismissedFullScreenContent()
            {
                if(analytics != null)
                {
                    analytics.trackEvent("Rewarded Video", "Ad dismissed", null, null);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error)
            {
                if (analytics != null)
                {
                    analytics.logError(Boolean.FALSE, "Rewarded video failed to show - ", errorCodeName(error.getCode()));
                }
            }

            // Called when the ad is shown.
            @Override
            public void onAdShowedFullScreenContent()
            {
                if (analytics != null)
                {
                    analytics.trackEvent("Rewarded Video", "reward_video_shown", null, null); // Counting the number of video shown
                }

                // Clearing the reference once the ad is on screen means a later StopListener pass
                // finds null and closes instead of showing the same ad again.
                RewardedVideoView.this.rewardedAd = null;
            }
        });
    }

    /**
     * Non-personalized variant, using the "npa"="1" extras with AdMobAdapter. It does not call
     * showRewardedVideo, so no full-screen callback is installed on this path.
     */
    private void loadRewardedWithNpa()
    {
        try
        {
            // The initialization callback is empty. The load below is issued immediately and does
            // not wait for initialization to complete.
            MobileAds.initialize(this, new OnInitializationCompleteListener() { @Override public void onInitializationComplete(InitializationStatus initResult) {} });
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            RewardedAd.load(this, getResources().getString(R.string.video_bonificado_full_preferences), request, new RewardedAdLoadCallback()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError error)
                {
                    // On failure the ad is dropped, the user sees a toast, and videoLoaded stays
                    // false, so onBackPressed reports no video.
                    rewardedAd = null;
                    showToast(getString(R.string.error_load_video));
                    if (analytics != null){analytics.logError(Boolean.FALSE, "Rewarded video failed to load - ",  errorCodeName(error.getCode()));}
                    videoLoaded = false;
                    setWatchLoading(false);
                    // Re-enabled here because the watch click disabled it for the load; gone
                    // after onDestroy.
                    if (inviteButton != null) inviteButton.setEnabled(true);
                }

                @Override
                public void onAdLoaded(RewardedAd ad)
                {
                    // Stores the ad and stops the spinner; the StopListener is what shows it.
                    rewardedAd = ad;
                    videoLoaded = true;
                    setWatchLoading(false);
                }
            });
        }
        catch (Exception e){if (analytics != null){analytics.logError(false, e);}}
    }

    private void loadRewardedVideo()
    {
        try
        {
            // Setting up AdMob to load the video ad
            MobileAds.initialize(this, new OnInitializationCompleteListener()                       // Initialize AdMob for Applications
            { @Override public void onInitializationComplete(InitializationStatus initializationStatus) {} });
            AdRequest request = new AdRequest.Builder().build(); // Generate new ad request to load a video advertisement
            // Same unit id as the npa loader. Only the request differs.
            RewardedAd.load(this, getResources().getString(R.string.video_bonificado_full_preferences), 
            		request, new RewardedAdLoadCallback()
            {
                // If is not possible to load a video ad
                @Override
                public void onAdFailedToLoad(LoadAdError error)
                {
                    rewardedAd = null;
                    showToast(getString(R.string.error_load_video));
                    if (analytics != null){analytics.logError(Boolean.FALSE, "Rewarded video failed to load - ",  errorCodeName(error.getCode()));}
                    videoLoaded = false;
                    setWatchLoading(false);
                    if (inviteButton != null) inviteButton.setEnabled(true);
                }

                @Override // If the ad was loaded successfully
                public void onAdLoaded(RewardedAd ad)
                {
                    rewardedAd = ad;
                    // Only a non-null ad marks the video loaded and gets the full-screen callback
                    // installed.
                    if (rewardedAd != null)
                    {
                        videoLoaded = true;
                        showRewardedVideo();
                    }
                    setWatchLoading(false);
                }
            });
        }
        catch (Exception e)
        {          	
        	if (analytics != null)
        	{
        		analytics.logError(false, e);	
        	}        	
        }
    }

    /**
     * Creating our Toast
     */
	private void showToast(String message)
	{
	    ToastHelper.show(this, 3, message, Toast.LENGTH_SHORT);
	}
	
    /**
     * Requires watchButton to be non-null. onCreate calls this after findViewById and before any
     * click can happen.
     */
    private void setWatchLoading(boolean state)
    {
    	if (state)
        {
    		watchButton.startLoading();
        }
        else
        {
        	watchButton.stopLoading();
        }
    }	

    @Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Matches the request code used in startInvitation.
		if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, intent);
                // A RESULT_OK with null ids does nothing: no toast, no flag change.
                if (ids != null)
                {
                    // For example, 4 ids show the "minimum people" toast and leave the screen open
                    // with no flags changed. 5 or more ids grant the reward and close.
                    if (ids.length >= 5)
                    {
                        rewardEarned = true;
                        invitationSent = true;
                        onBackPressed();
                    }
                    else
                    {
                        ToastHelper.show(getApplicationContext(), 3, getString(R.string.invitation_min_people), Toast.LENGTH_LONG);
                    }
                }
            }
            else
            {
                // Any result other than RESULT_OK, including the user backing out of the
                // invitation, shows the send-error toast.
                ToastHelper.show(getApplicationContext(), 2, getString(R.string.invitation_send_error), Toast.LENGTH_LONG);
            }
        }
	}

    @Override
	public void onBackPressed() {
			
		// Without a watch request or a successful invitation, no result is set, so the caller
		// receives Android's default RESULT_CANCELED with no data.
		if (watchRequested || invitationSent)
        {
			Intent result = new Intent();
			// The three keys the caller reads. videoLoaded tells it whether a failure happened at
			// the load step.
			result.putExtra("full_pref_resu", rewardEarned);
			result.putExtra("rewarded_video_loaded", videoLoaded);
			result.putExtra("rewarded_invitation", invitationSent);
			setResult(RESULT_OK, result);
		}
		
		finish();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewarded_video);		
		analytics = new AnalyticsTracker(this);
        watchButton = findViewById(R.id.pb_watch);
		inviteButton = findViewById(R.id.bt_invite);
		cancelButton = findViewById(R.id.bt_cancel);

		watchButton.setCornerRadius(5);
		watchButton.setButtonBackground(getDrawable(R.drawable.button_selector));

		// Assumes the cancel button's current background drawable is a GradientDrawable; the cast
		// throws otherwise.
		GradientDrawable drawable = (GradientDrawable)cancelButton.getBackground().getCurrent();
		drawable.setCornerRadius(5);

		styleWatchButton();
		// The screen starts with the watch button out of its loading state.
		setWatchLoading(false);
         
        adController = new ActionsController(this, new ActionsController.Listener() 
        {          
          @Override
          public void onPersonalizedAds() {
      		loadRewardedVideo();
          }
          
          @Override
          public void onNonPersonalizedAds() {
      		loadRewardedWithNpa();
          } 
        });
   
	    watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     
                    // When offline, the click only shows a toast, with no flag changes and no
                    // load.
                    if (!NetworkUtils.isConnected(getApplicationContext()))                   
                    {
                        showToast(getString(R.string.no_internet_connection));
                    }                    
                    else
                    {
                        // Cleared before refresh so that a value from an earlier attempt is not
                        // reported for this one.
                        videoLoaded = false;
                        watchRequested = true;
                        
                        adController.refresh();

                        setWatchLoading(true);
                        
                        if (analytics != null)
                        {
                            analytics.trackEvent("Rewarded Video", "Button_watch", null, null); // Counting the number of clicks to watch a video.
                        }
                        
                        // Invite stays disabled while a load is pending. It is re-enabled on load
                        // failure, at the end of the StopListener, and on each resume.
                        inviteButton.setEnabled(false);
                    }                    
                }
	        });

        watchButton.setStopListener(new StopListener()
            {
                @Override
                public void onStopped()
                {
                    if (analytics != null)
                    {
                        analytics.trackEvent("Rewarded Video", "Rewarded_video_loaded", null, null);
                    }

                    // With no stored ad the screen closes at once. Because watchRequested is true,
                    // the caller gets rewardEarned false and the current videoLoaded.
                    if (rewardedAd != null)
                    {
                        rewardedAd.show(RewardedVideoView.this, new OnUserEarnedRewardListener()
                                {
                                    @Override // Fired when the user gets the reward for watching the advertisement!
                                    public void onUserEarnedReward(RewardItem item)
                                    {
                                        if (analytics != null)
                                        {
                                            analytics.trackEvent("Rewarded Video", "Rewarded_video_earned", null, null); // Counting the number of times that the user got a reward
                                        }
                                         
                                        rewardEarned = true;
                                        // Closes as soon as the SDK reports the reward, with
                                        // rewardEarned already true.
                                        onBackPressed();
                                    } 
                                });
                    } 
                    else
                    {
                        onBackPressed();
                    }

                    // Runs right after show() is requested or onBackPressed is called, not after
                    // the ad finishes.
                    inviteButton.setEnabled(true);
                }
            });
			
		inviteButton.setOnClickListener(new View.OnClickListener() {
				
                @Override
                public void onClick(View v) {

                    // Cleared for each new attempt. Only onActivityResult with five or more ids
                    // sets it true again.
                    invitationSent = false;
						
                    if (analytics != null)
                    {
                        analytics.trackEvent("Rewarded Video", "Button_invite", null, null); // Counting the number of clicks to invite
                    }						

                    startInvitation();
                }
			});
			
			cancelButton.setOnClickListener(new View.OnClickListener() {
					
                    @Override
                    public void onClick(View v) {
                    	
                    	if (analytics != null){
    					   analytics.trackEvent("Rewarded Video", "Button_cancel_watch", null, null); // Counting the number of times that the user canceled the video
    				   }
                    
					   // Calls finish directly and bypasses onBackPressed, so no result is set
					   // even after a watch request.
					   finish();
                    }
				});
	}
    	
	@Override
	public void onDestroy()
	{
		// Drops the ad and detaches the listeners so that callbacks arriving later find nothing to
		// act on.
		rewardedAd = null;
		
		if (watchButton != null)
        {
			watchButton.setOnClickListener(null);
			watchButton.setStopListener(null);						
		}
		
		if (inviteButton != null)
        {
			inviteButton.setOnClickListener(null);
			inviteButton = null;						
		}
		
		cancelButton.setOnClickListener(null);
				
		if (analytics != null){
			analytics = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		if (analytics != null){
			 analytics.trackScreen("Rewarded Video"); // Counting the number of times that the user visited this screen
		}
		
		// Re-enables invite on every resume, including the return from the invitation activity.
		inviteButton.setEnabled(true);
                        
		super.onResume();
	}
}
