/*
 * Shows one full-screen interstitial ad and then tells the calling activity whether it loaded.
 * onCreate checks the network and calls refresh() on an ActionsController. Its listener sends
 * control to either the personalized loader or the non-personalized loader. Both loaders
 * initialize MobileAds, then load the ad and show it from the load callback, setting adLoaded on
 * the way. Every exit written in this class goes through onBackPressed. It always returns
 * RESULT_OK, so the caller has to read the boolean extra to learn the outcome.
 */
package claudio.app.fastactions.view.advertising_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import claudio.app.fastactions.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.controller.ActionsController;
import helpers.AnalyticsTracker;
import helper.ToastHelper;

import app.core.NetworkUtils;

public class InterstitialAdView extends Activity
{
    /**
     * Key under which the caller reads the boolean outcome from the result Intent.
     */
    public static String RESULT_EXTRA = "interstitial_result";

    /**
     * Becomes true only after show() has been called in onAdLoaded. It stays false on a load
     * failure, when there is no network, or when the user backs out before the load finishes.
     */
    private boolean adLoaded = false;
    /**
     * Created in onCreate and set to null in onDestroy. Every use checks for null because the ad
     * callbacks arrive asynchronously and may come after destroy.
     */
    private AnalyticsTracker analytics;

    /**
     * Maps an ad load error code to a readable name
     */
    private String errorCodeName(int code)
    {
        // Codes 0 to 3 get names, for example 2 gives "ERROR_CODE_NETWORK_ERROR". Any other code
        // falls back to its decimal text, so 9 gives "9".
        switch (code)
        {
            case 0:
                return "ERROR_CODE_INTERNAL_ERROR";
            case 1:
                return "ERROR_CODE_INVALID_REQUEST";
            case 2:
                return "ERROR_CODE_NETWORK_ERROR";
            case 3:
                return "ERROR_CODE_NO_FILL";
            default:
                return String.valueOf(code);
        }
    }

    /**
     * Same as loadInterstitial except for the request. Putting "npa"="1" in the AdMobAdapter
     * network extras bundle asks AdMob for non-personalized ads.
     */
    private void loadInterstitialWithNpa()
    {
        try
        {
            // The request is built and loaded inside the initialization callback, so loading
            // starts only after the SDK reports that initialization is complete.
            MobileAds.initialize(this, new OnInitializationCompleteListener()
            {
                @Override
                public void onInitializationComplete(InitializationStatus initResult)
                {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    String unitId = getResources().getString(R.string.full_pref_ad_interstitial);

                    // Loading uses the application context; the activity itself is passed later,
                    // to show().
                    InterstitialAd.load(getApplicationContext(), unitId, request, new InterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error)
                        {
                            if (analytics != null)
                            {
                                analytics.logError(Boolean.FALSE, "Interstitial Ad failed to load - ", errorCodeName(error.getCode()));
                            }

                            adLoaded = false;
                            showToast(getResources().getString(R.string.error_load_video));
                            // A failed load closes the screen through onBackPressed, so the caller
                            // still gets RESULT_OK, but with adLoaded false.
                            onBackPressed();
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad)
                        {
                            if (analytics != null)
                            {
                                analytics.trackEvent("Interstitial Ad Video", "Interstitial_Ad_Loaded", null, null); // Counting loaded videos
                            }

                            // The ad is shown as soon as it loads. The flag is set after show() is
                            // requested, so it means a show was attempted, not that the user
                            // watched the ad.
                            ad.show(InterstitialAdView.this);
                            adLoaded = true;
                        }
                    });
                }
            });
        }
        catch (Exception e)
        {
            // This catch only covers exceptions thrown synchronously while starting
            // initialization. Anything thrown later inside the callbacks is not caught here.
            if (analytics != null)
            {
                analytics.logError(false, e);
            }
        }
    }

    /**
     * Personalized variant, which sends a plain AdRequest with no network extras.
     */
    private void loadInterstitial()
    {
        try
        {
            MobileAds.initialize(this, new OnInitializationCompleteListener()
            {
                @Override
                public void onInitializationComplete(InitializationStatus initResult)
                {
                    AdRequest request = new AdRequest.Builder().build();
                    String unitId = getResources().getString(R.string.full_pref_ad_interstitial);

                    InterstitialAd.load(getApplicationContext(), unitId, request, new InterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error)
                        {
                            if (analytics != null)
                            {
                                analytics.logError(Boolean.FALSE, "Interstitial Ad failed to load - ", errorCodeName(error.getCode()));
                            }

                            adLoaded = false;
                            showToast(getResources().getString(R.string.error_load_video));
                            onBackPressed();
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad)
                        {
                            if (analytics != null)
                            {
                                analytics.trackEvent("Interstitial Ad Video", "Interstitial_Ad_Loaded", null, null); // Counting loaded videos
                            }

                            ad.show(InterstitialAdView.this);
                            adLoaded = true;
                        }
                    });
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
        // Used by both load-failure callbacks and by the offline path in onCreate.
        ToastHelper.show(this, 3, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onBackPressed()
    {
        // The result is always RESULT_OK, so success or failure travels only in the extra.
        Intent result = new Intent();
        result.putExtra(RESULT_EXTRA, adLoaded);
        setResult(RESULT_OK, result);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial_ad_view);
        analytics = new AnalyticsTracker(this);

        ActionsController controller = new ActionsController(this, new ActionsController.Listener()
        {
            @Override
            public void onPersonalizedAds()
            {
                loadInterstitial();
            }

            @Override
            public void onNonPersonalizedAds()
            {
                loadInterstitialWithNpa();
            }
        });

        // When offline, the screen shows a toast and closes at once with adLoaded false, without
        // calling refresh or initializing the SDK.
        if (NetworkUtils.isConnected(this))
        {
            controller.refresh();
        }
        else
        {
            showToast(getString(R.string.no_internet_connection));
            onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        // Setting the field to null makes any late ad callback skip its logging.
        if (analytics != null)
        {
            analytics = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // The screen view is logged on every resume, before super.onResume.
        if (analytics != null)
        {
            analytics.trackScreen("Interstitial Ad Video");
        }

        super.onResume();
    }
}
