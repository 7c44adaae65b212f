package claudio.app.fastactions.view.main_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;

import app.settings.PreferencesFragment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import app.core.PrefsHelper;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_service_view.MainServiceView;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class MainActivityViewTest {

    private Application app;

    @Before
    public void setUp() {
        Statics.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Job 2: the defaults are written once and never overwrite a stored choice; without overlay
     * permission the service is not started but the permission is asked for, and on return with
     * it granted the service is started in the foreground.
     */
    @Test
    public void seedsDefaultsOnceAndStartsServiceOnlyWithOverlayPermission() {
        PrefsHelper.putString(app, "left_gesture", "7");
        ShadowSettings.setCanDrawOverlays(false);

        ActivityController<MainActivityView> controller = Robolectric.buildActivity(MainActivityView.class).setup();

        assertEquals("7", PrefsHelper.getString(app, "left_gesture"));
        assertEquals("3", PrefsHelper.getString(app, "right_gesture"));
        assertTrue(PrefsHelper.getBoolean(app, "left_block"));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        // the settings wait for the permission, so the main screen stays to try again on return
        assertFalse(controller.get().isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_preferences) instanceof PreferencesFragment);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainServiceView.class.getName(), service.getComponent().getClassName());
        assertEquals("start_foreground_service", service.getAction());
        assertNull(shadowOf(app).getNextStartedService());

        // No ad consent given: the banner is asked for non-personalised ads.
        shadowOf(Looper.getMainLooper()).idle();
        AdRequest banner = ((AdView) controller.get().findViewById(R.id.av_banner)).getLastRequest();
        assertEquals("1", banner.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
