/*
 * Robolectric tests of the configuration activity: each test builds and resumes a fresh activity,
 * clicks its buttons or starts it with extras, then reads the intent the shadow recorded as the
 * next started activity. Web links resolve only when a browser is registered for that exact URL,
 * so tests that expect a link register it first. The consent test changes the shared consent
 * information between two starts, so the order inside it matters.
 */
package info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.configuration_view.ConfigurationView;
import claudio.app.fastactions.view.send_mail_view.SendMailView;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationViewTest {

    private static final String PRIVACY = "https://sites.google.com/view/fast-actions-privacy";

    /**
     * Runs the lifecycle through setup() to a resumed activity; a null intent means a launch with
     * no extras.
     */
    private static ConfigurationView start(Intent intent) {
        return Robolectric.buildActivity(ConfigurationView.class, intent).setup().get();
    }

    /**
     * Each call takes one recorded intent off the shadow's queue, returning null when the click
     * started nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Makes the package manager resolve a VIEW intent on exactly this URL; any other URL stays
     * unresolved.
     */
    private static void addBrowser(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void buttonsOpenPermissionScreensMailAndPrivacyLink() {
        addBrowser(PRIVACY);
        ConfigurationView view = start(null);

        Intent overlay = click(view, R.id.bt_permission_draw);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay screen is aimed at this app through a package: data URI built from its own
        // package name.
        assertEquals("package:" + view.getPackageName(), overlay.getDataString());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, click(view, R.id.bt_permission_access).getAction());
        assertEquals(SendMailView.class.getName(), click(view, R.id.bt_contact_us).getComponent().getClassName());
        assertEquals(PRIVACY, click(view, R.id.bt_privacy_policy).getDataString());
    }

    @Test
    public void rateButtonOpensRateDialogWhoseRateOpensTheStore() {
        ConfigurationView view = start(null);
        // The store URL depends on the package name, so the browser can only be registered after
        // the activity exists.
        String store = "https://play.google.com/store/apps/details?id=" + view.getPackageName();
        addBrowser(store);
        view.findViewById(R.id.bt_qualify).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the dialog button before the started intent
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(store, shadowOf(view).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentButtonShowsOnlyWhenConsentIsRequired() {
        // This first start runs before the debug geography is set, so consent is not required and
        // the button is hidden.
        assertEquals(View.GONE, start(null).findViewById(R.id.bt_eu_consent).getVisibility());
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication())
                .setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        assertEquals(View.VISIBLE, start(null).findViewById(R.id.bt_eu_consent).getVisibility());
    }

    @Test
    public void openViewExtraOpensAccessibilitySettingsAndOtherExtrasAreIgnored() {
        // An unrelated extra must not start any screen.
        ConfigurationView plain = start(new Intent().putExtra("other", 1));
        assertNull(shadowOf(plain).getNextStartedActivity());

        ConfigurationView access = start(new Intent().putExtra("OPEN_VIEW", "ActionsAccessibilityService"));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(access).getNextStartedActivity().getAction());
    }
}
