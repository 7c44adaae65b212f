/*
 * Drives the main screen's preferences under Robolectric, with the sidebar service started from
 * the intent the screen sends. The tests check that rows show stored values, and that changes
 * reach PrefsHelper and the service's windows. They also follow how the full-preferences switch
 * locks and unlocks its rows through the reward and interstitial screens, and how the side rows
 * follow the block switches. Windows are read from the window manager's shadow and sorted by their
 * exact class. Posted work runs only when the test idles the main looper, which is why many steps
 * are followed by idle.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import access.FullAccessManager;
import app.core.PrefsHelper;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.SidebarSections_View.SectionsView;
import claudio.app.fastactions.view.advertising_view.InterstitialAdView;
import claudio.app.fastactions.view.advertising_view.RewardedVideoView;
import claudio.app.fastactions.view.color_picker_view.ColorPickerView;
import claudio.app.fastactions.view.floating_buttons_list_view.FloatingButtonsListView;
import claudio.app.fastactions.view.gesture_list_view.GestureListView;
import claudio.app.fastactions.view.main_service_view.MainServiceView;
import claudio.app.fastactions.view.main_view.MainActivityView;
import claudio.app.fastactions.view.preference_view.custom_views.PreferenceSeekBar;
import testutil.Statics;

/** The settings as the main screen shows them; the screen is tall so that every row is bound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PreferencesFragmentTest {

    /**
     * These rows must be disabled while full preferences are locked and enabled once they are
     * unlocked, as assertLocked checks.
     */
    private static final String[] GATED = {"actions_anim_options", "hide_onclick", "setToSide",
            "actions_vibrate", "actions_multi_column"};

    private Application app;
    private MainServiceView service;

    /**
     * Each test starts with the overlay permission granted, AsyncTasks running inline on the
     * calling thread, and an active network that has internet capability.
     */
    @Before
    public void setUp() {
        Statics.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    }

    @After
    public void tearDown() {
        // Clears the fill flag so that a test which set it cannot affect the ones after it, and
        // destroys a service if one was started.
        RewardedAd.setFillForTest(false);
        if (service != null) service.onDestroy();
    }

    private MainActivityView openMain() {
        // setup runs create, start and resume; the 200 ms idle then lets the work the screen
        // posted run before the test reads it.
        MainActivityView main = Robolectric.buildActivity(MainActivityView.class).setup().get();
        idle(200);
        return main;
    }

    private void startService() {
        // The service is not built from a fresh intent: it takes the one the main screen started,
        // so this must follow openMain.
        Intent intent = shadowOf(app).getNextStartedService();
        // startCommand is given flags 0 and start id 1.
        service = Robolectric.buildService(MainServiceView.class, intent).create().startCommand(0, 1).get();
        idle(200);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs everything that falls due, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static PreferencesFragment fragment(MainActivityView main) {
        return (PreferencesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_preferences);
    }

    private static <T extends Preference> T row(MainActivityView main, String key) {
        // Looks the row up by key. The result takes the type the caller assigns it to, so a wrong
        // type fails at the call site with a ClassCastException.
        return fragment(main).findPreference(key);
    }

    private List<View> windows() {
        // Every view added to the service's window manager, as the shadow recorded it.
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private View strip() {
        // Edge strips are the windows whose class is exactly View; the getClass() comparison
        // leaves out subclasses such as ImageView.
        for (View v : windows()) if (v.getClass() == View.class) return v;
        return null;
    }

    private int strips() {
        int n = 0;
        for (View v : windows()) if (v.getClass() == View.class) n++;
        return n;
    }

    private int visibleArrows() {
        int n = 0;
        // Edit arrows are windows of exact class ImageView, and hidden ones are not counted.
        for (View v : windows()) if (v.getClass() == ImageView.class && v.getVisibility() == View.VISIBLE) n++;
        return n;
    }

    /** The bound view of the row whose title is the given text. */
    private static View rowView(MainActivityView main, int titleRes) {
        // Only bound rows are children of the list, which is why the class is configured with a
        // 4000dp-tall screen.
        ViewGroup list = fragment(main).getListView();
        String title = main.getString(titleRes);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView t = child.findViewById(R.id.tv_prefTitle);
            // Seek bar rows keep their title in seek_bar_title rather than tv_prefTitle.
            if (t == null) t = child.findViewById(R.id.seek_bar_title);
            if (t != null && title.contentEquals(t.getText())) return child;
        }
        // A row that is not bound fails the test here rather than returning null.
        throw new AssertionError("row not bound: " + title);
    }

    private static Intent nextForResult(Activity activity, Class<?> target) {
        // Takes the next activity the screen started for a result and fails unless it targets the
        // expected class.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the reward screen from the full-preferences switch, presses watch and lets it end. */
    private Intent watch(MainActivityView main) {
        row(main, "actions_full_preferences").performClick();
        Intent request = nextForResult(main, RewardedVideoView.class);
        // The reward screen is built from the request intent, the way the system would start it.
        RewardedVideoView reward = Robolectric.buildActivity(RewardedVideoView.class, request).setup().get();
        View button = reward.findViewById(R.id.pb_watch);
        button.performClick();
        // Once pressed, the watch button stops taking clicks.
        assertFalse(button.isClickable());
        // The 2000 ms idle has to cover the ad answer and the screen finishing, as the next two
        // assertions check.
        idle(2000);
        assertTrue(reward.isFinishing());
        ShadowActivity shadow = shadowOf(reward);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result is handed back to the main screen by hand, since Robolectric does not pass
        // results between the activities it builds.
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        idle(200);
        // The returned intent carries full_pref_resu, which the tests read to see whether the
        // reward was earned.
        return shadow.getResultIntent();
    }

    private static void assertLocked(MainActivityView main, boolean locked) {
        // The switch is checked exactly when the rows are unlocked, each gated row is enabled
        // exactly then, and so is the transparency seek bar.
        assertEquals(!locked, ((SwitchPreferenceCompat) row(main, "actions_full_preferences")).isChecked());
        for (String key : GATED) assertEquals(key, !locked, row(main, key).isEnabled());
        SeekBar transparency = rowView(main, R.string.pref_transparency).findViewById(R.id.seek_bar);
        assertEquals(!locked, transparency.isEnabled());
    }

    /**
     * Job 15: the rows show the stored values; changes are stored under the service's keys and
     * the running service shows them at once (bar side, edge strips, strip transparency, edit mode
     * until the dialog is saved, applications button).
     */
    @Test
    public void rowsShowStoredValuesAndChangesReachTheRunningService() {
        // These values are stored before the screen opens, so the rows must read them on their
        // first bind.
        PrefsHelper.putString(app, "right_gesture", "7");
        PrefsHelper.putBoolean(app, "bottom_block", false);
        MainActivityView main = openMain();
        startService();
        assertEquals("7", ((ListPreference) row(main, "right_gesture")).getValue());
        assertFalse(((SwitchPreferenceCompat) row(main, "bottom_block")).isChecked());
        // actions_position was not stored, so the row shows its default, on.
        assertTrue(((SwitchPreferenceCompat) row(main, "actions_position")).isChecked());
        // With bottom_block stored off, the service starts with two edge strips.
        assertEquals(2, strips());

        row(main, "actions_position").performClick();
        assertFalse(PrefsHelper.getBoolean(app, "actions_position"));
        View bar = null;
        // The bar is the window that contains rv_action_list; if several match, the last one wins.
        for (View v : windows()) if (v.findViewById(R.id.rv_action_list) != null) bar = v;
        // Masking with START keeps only START's bits, so other gravity flags on the window do not
        // affect the check.
        assertEquals(Gravity.START, ((WindowManager.LayoutParams) bar.getLayoutParams()).gravity & Gravity.START);

        row(main, "left_block").performClick();
        idle(200);
        // Turning the left side off stores false and removes one strip, so two become one.
        assertFalse(PrefsHelper.getBoolean(app, "left_block"));
        assertEquals(1, strips());

        PreferenceSeekBar sideAlpha = row(main, "side_gestures_transparency");
        // A progress of 40 is stored as 40, and the strip's alpha becomes 40/100, that is 0.4.
        sideAlpha.onProgressChanged(null, 40, true);
        assertEquals(40, PrefsHelper.getInt(app, "side_gestures_transparency"));
        assertEquals(0.4f, strip().getAlpha(), 0.001f);
        // A progress of 3 is not stored, so the value stays at 40.
        sideAlpha.onProgressChanged(null, 3, true);
        assertEquals(40, PrefsHelper.getInt(app, "side_gestures_transparency"));

        // Edit mode shows the arrows until the dialog's positive button is pressed; after that
        // none stay visible and the switch is off again.
        row(main, "actions_edit").performClick();
        assertTrue(visibleArrows() > 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertEquals(0, visibleArrows());
        assertFalse(((SwitchPreferenceCompat) row(main, "actions_edit")).isChecked());

        // Turning the applications button on must add exactly one window.
        int before = windows().size();
        row(main, "apps_view_visible").performClick();
        idle(200);
        assertTrue(PrefsHelper.getBoolean(app, "apps_view_visible"));
        assertEquals(before + 1, windows().size());
    }

    /**
     * Job 16: with the default stand-ins the reward screen's watch button spins and ends with no
     * reward, the interstitial screen gives none either, and the rows stay locked.
     */
    @Test
    public void fullPreferencesWithNoRewardStayLocked() {
        MainActivityView main = openMain();
        // With nothing stored, the rows start locked.
        assertLocked(main, true);

        Intent result = watch(main);
        // Without a fill the reward screen earns nothing, so the result says false.
        assertFalse(result.getBooleanExtra("full_pref_resu", true));

        // After the failed reward, the main screen opens the interstitial screen for a result.
        Intent request = nextForResult(main, InterstitialAdView.class);
        InterstitialAdView ad = Robolectric.buildActivity(InterstitialAdView.class, request).setup().get();
        idle(200);
        // The interstitial screen finishes by itself within the 200 ms idle and reports no reward.
        assertTrue(ad.isFinishing());
        ShadowActivity shadow = shadowOf(ad);
        assertFalse(shadow.getResultIntent().getBooleanExtra(InterstitialAdView.RESULT_EXTRA, true));
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        idle(200);

        // Neither screen unlocked anything, and FullAccessManager agrees.
        assertLocked(main, true);
        assertFalse(new FullAccessManager(app).isEnabled());
    }

    /** Job 16: a stand-in set by the test to fill and reward unlocks the rows, for good. */
    @Test
    public void earnedRewardUnlocksRowsForGood() {
        // tearDown resets this flag.
        RewardedAd.setFillForTest(true);
        MainActivityView main = openMain();

        assertTrue(watch(main).getBooleanExtra("full_pref_resu", false));
        assertLocked(main, false);

        // A freshly opened main screen is unlocked too, so the unlock was stored and not just held
        // by the first screen.
        assertLocked(openMain(), false);
    }

    /** Rule: the reward screen closed while its ad still loads takes the late "no ad" answer quietly. */
    @Test
    public void rewardScreenClosedBeforeTheAdAnswers() {
        org.robolectric.android.controller.ActivityController<RewardedVideoView> reward =
                Robolectric.buildActivity(RewardedVideoView.class).setup();
        reward.get().findViewById(R.id.pb_watch).performClick();
        // The screen is destroyed right after the press, and the 2000 ms idle then delivers the
        // late answer, which must pass without an error.
        reward.pause().stop().destroy();
        idle(2000);
        assertTrue(reward.get().isDestroyed());
    }

    /** Job 15: the rows that open other screens start them; the picked colour is stored. */
    @Test
    public void rowsOpenTheirScreensAndStoreTheGestureColour() {
        MainActivityView main = openMain();
        // a row's button follows the row's enabled state from the first bind
        assertTrue(rowView(main, R.string.pref_floating_buttons_list).findViewById(R.id.ib_action).isEnabled());
        // Each navigation row starts its screen as a plain activity, read from the application's
        // record of started activities.
        row(main, "actions_gesture_list").performClick();
        assertEquals(GestureListView.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row(main, "sidebar_sections").performClick();
        assertEquals(SectionsView.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row(main, "floating_buttons_list").performClick();
        assertEquals(FloatingButtonsListView.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The gesture list row's own button opens the colour picker for a result.
        rowView(main, R.string.pref_gesture_list).findViewById(R.id.ib_action).performClick();
        Intent picker = nextForResult(main, ColorPickerView.class);
        // A result that carries gestures_color must be stored as that int under the same key.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("gestures_color", 0xFF00FF00));
        assertEquals(0xFF00FF00, PrefsHelper.getInt(app, "gestures_color"));
    }

    /** Rule: a stored switch state or an edited setting does not pass the lock. */
    @Test
    public void storedSwitchStateDoesNotPassTheLock() {
        // The switch is stored on but nothing else grants access, so the screen must still show
        // the rows locked.
        PrefsHelper.putBoolean(app, "actions_full_preferences", true);
        MainActivityView main = openMain();
        assertLocked(main, true);
        // A click on a locked row must not store its value.
        row(main, "hide_onclick").performClick();
        assertFalse(PrefsHelper.getBoolean(app, "hide_onclick"));
    }

    /**
     * Rule: each gesture list follows its side's switch; edit, background and sensitivity need one
     * side on, and the side transparency also needs the background on.
     */
    @Test
    public void sideRowsFollowTheBlockSwitches() {
        MainActivityView main = openMain();
        // block_background starts on, so this click turns it off; the side transparency seek bar
        // then disables while edit stays enabled.
        row(main, "block_background").performClick();
        idle(200);
        assertFalse(sideSeekEnabled(main));
        assertTrue(row(main, "actions_edit").isEnabled());

        for (String side : new String[] {"left", "right", "bottom"}) {
            // Turning each side off disables that side's gesture list straight away.
            row(main, side + "_block").performClick();
            assertFalse(row(main, side + "_gesture").isEnabled());
        }
        idle(200);
        // With all three sides off, edit, background and the sensitivity seek bar are all
        // disabled.
        assertFalse(row(main, "actions_edit").isEnabled());
        assertFalse(row(main, "block_background").isEnabled());
        assertFalse(((SeekBar) rowView(main, R.string.pref_sensitivity).findViewById(R.id.seek_bar)).isEnabled());

        // Turning one side back on is enough to enable them again.
        row(main, "right_block").performClick();
        idle(200);
        assertTrue(row(main, "right_gesture").isEnabled());
        assertTrue(row(main, "actions_edit").isEnabled());
        assertTrue(((SeekBar) rowView(main, R.string.pref_sensitivity).findViewById(R.id.seek_bar)).isEnabled());
    }

    private static boolean sideSeekEnabled(MainActivityView main) {
        // Reads the row's inner seek bar rather than the preference's own enabled flag.
        return rowView(main, R.string.pref_side_transparency).findViewById(R.id.seek_bar).isEnabled();
    }

    /** Rule: the rows whose XML keys differ in the code are stored under the keys the service reads. */
    @Test
    public void changesAreStoredUnderTheServiceKeys() {
        FullAccessManager access = new FullAccessManager(app);
        // Access is set active and the switch is stored on, so the gated rows below accept clicks.
        access.setActive(true);
        PrefsHelper.putBoolean(app, "actions_full_preferences", true);
        MainActivityView main = openMain();
        for (String key : new String[] {"apps_view_visible", "bt_expand_visible", "setToSide",
                "actions_vibrate", "actions_multi_column", "actions_gesture_button_launcher"}) {
            // Each switch starts off, so a click must store true under the same key.
            row(main, key).performClick();
            assertTrue(key, PrefsHelper.getBoolean(app, key));
        }
        ListPreference left = row(main, "left_gesture");
        // Imitates a user's pick: the value is set only if the change listener accepts it, the
        // same check the list dialog makes.
        if (left.callChangeListener("9")) left.setValue("9");
        assertEquals("9", PrefsHelper.getString(app, "left_gesture"));
        ((PreferenceSeekBar) row(main, "actions_speed")).onProgressChanged(null, 70, true);
        assertEquals(70, PrefsHelper.getInt(app, "actions_speed"));

        // A second main screen must show the values the first one stored.
        MainActivityView again = openMain();
        assertTrue(((SwitchPreferenceCompat) row(again, "setToSide")).isChecked());
        assertEquals("9", ((ListPreference) row(again, "left_gesture")).getValue());
    }
}
