package claudio.app.fastactions.view.advertising_view;

import a5.b_2;
import a5.c_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import claudio.app.fastactions.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;

import helpers.ActionsController;
import helpers.AnalyticsTracker;
import helpers.ToastHelper;

import app.core.NetworkUtils;

import w4.f_2;
import w4.k_2;

public class InterstitialAdView extends Activity
{
    /**
     * Key of the boolean result extra set in onBackPressed. It carries adLoaded.
     */
    public static String RESULT_EXTRA = "interstitial_result";

    private boolean adLoaded = false;
    private AnalyticsTracker analytics;

    /**
     * Maps an ad load error code to a readable name
     */
    private String errorCodeName(int code)
    {
        // Unknown codes fall back to their digits, e.g. 7 gives "7".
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

    private void loadInterstitialWithNpa()
    {
        try
        {
            MobileAds.b(this, new c_2()
            {
                @Override
                public void a(b_2 initResult)
                {
                    Bundle extras = new Bundle();
                    // The "npa" extra is added only on the non-personalized path. Apart from it,
                    // both loaders build the same request.
                    extras.putString("npa", "1");
                    f_2 request = new f_2.a_2().b(AdMobAdapter.class, extras).c();
                    String unitId = getResources().getString(R.string.full_pref_ad_interstitial);

                    d5.a_2.a(getApplicationContext(), unitId, request, new d5.b_2()
                    {
                        @Override
                        public void a(k_2 error)
                        {
                            // analytics is checked because onDestroy clears it, and this load
                            // callback can still run after that.
                            if (analytics != null)
                            {
                                analytics.logError(Boolean.FALSE, "Interstitial Ad failed to load - ", errorCodeName(error.a()));
                            }

                            adLoaded = false;
                            showToast(getResources().getString(R.string.error_load_video));
                            // A failed load also closes the screen, so the caller gets RESULT_OK
                            // with false.
                            onBackPressed();
                        }

                        @Override
                        public void b(d5.a_2 ad)
                        {
                            if (analytics != null)
                            {
                                analytics.logEvent("Interstitial Ad Video", "Interstitial_Ad_Loaded", null, null); // Counting loaded videos
                            }

                            ad.d(InterstitialAdView.this);
                            // Set only after the ad call returns, so adLoaded stays false if that
                            // call throws.
                            adLoaded = true;
                        }
                    });
                }
            });
        }
        catch (Exception e)
        {
            // Only exceptions thrown during this call reach here. The screen stays open and
            // adLoaded stays false.
            if (analytics != null)
            {
                analytics.logException(Boolean.FALSE, e);
            }
        }
    }

    private void loadInterstitial()
    {
        try
        {
            MobileAds.b(this, new c_2()
            {
                @Override
                public void a(b_2 initResult)
                {
                    f_2 request = new f_2.a_2().c();
                    String unitId = getResources().getString(R.string.full_pref_ad_interstitial);

                    d5.a_2.a(getApplicationContext(), unitId, request, new d5.b_2()
                    {
                        @Override
                        public void a(k_2 error)
                        {
                            if (analytics != null)
                            {
                                analytics.logError(Boolean.FALSE, "Interstitial Ad failed to load - ", errorCodeName(error.a()));
                            }

                            adLoaded = false;
                            showToast(getResources().getString(R.string.error_load_video));
                            onBackPressed();
                        }

                        @Override
                        public void b(d5.a_2 ad)
                        {
                            if (analytics != null)
                            {
                                analytics.logEvent("Interstitial Ad Video", "Interstitial_Ad_Loaded", null, null); // Counting loaded videos
                            }

                            ad.d(InterstitialAdView.this);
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
                analytics.logException(Boolean.FALSE, e);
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

    @Override
    public void onBackPressed()
    {
        // The result code is always RESULT_OK, whether the ad loaded, failed to load or there was
        // no network. Callers must read RESULT_EXTRA to learn whether an ad loaded.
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

        if (NetworkUtils.isConnected(this))
        {
            // The listener above picks which loader runs. This point is reached only with a
            // connection.
            controller.start();
        }
        else
        {
            showToast(getString(R.string.no_internet_connection));
            // Without a connection no load is attempted and the screen closes at once, returning
            // false.
            onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        if (analytics != null)
        {
            analytics = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        if (analytics != null)
        {
            analytics.trackScreen("Interstitial Ad Video");
        }

        super.onResume();
    }
}
