/*
 * Robolectric tests of the overlay service's jobs, each run against a service started with the
 * intent the main screen queued in setUp. Helpers find the service's windows in the shadow window
 * manager: the action bar by its list id, and floating buttons by the resource their icon was
 * created from. They then tap bar items by action name and step the main looper's clock to drive
 * timed behaviour. Prefs are written before start() so the service reads them when it comes up.
 * Store reads use the stores' callbacks and are taken as done when the call returns.
 */
package claudio.app.fastactions.view.main_service_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.gesture.GestureOverlayView;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsHelper;
import app.cybenix.model.ActionItem;
import app.data.DatabaseManager;
import app.model.ShortcutSlot;
import app.overlay.FloatingButton;
import app.storage.FloatingButtonStore;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.SidebarSectionDetail_View.SectionDetailView;
import claudio.app.fastactions.view.accessibility_service_view.ActionsAccessibilityServiceView;
import claudio.app.fastactions.view.actions_list_view.PickerTest;
import claudio.app.fastactions.view.floating_buttons_list_view.FloatingButtonsListView;
import claudio.app.fastactions.view.main_view.MainActivityView;
import testutil.Statics;

/** The overlay service's jobs 4, 5, 6, 9, 13, 14, through MainServiceView as the main screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * One fake package is installed with a launcher activity for every test. It stands for the app
     * in the "Applications" section and for the app bound to buttons.
     */
    static final String APP = "com.android.chrome";

    private Application app;
    private MainServiceView service;
    private MainActivityView main;

    @Before
    public void setUp() {
        Statics.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The package must be installed before the main screen is built, because the section
        // contents written at start refer to it.
        installApp(APP);
        main = Robolectric.buildActivity(MainActivityView.class).setup().get();
        // The bar's expand button is switched on, so openBar can find it among the windows.
        PrefsHelper.putBoolean(app, "bt_expand_visible", true);
    }

    /**
     * A package alone is not launchable, so a Main activity with a MAIN/LAUNCHER filter is
     * registered as well. That lets launch and app-list lookups resolve it.
     */
    void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * The intent is taken from the application's queue of started services. The service is created
     * and then started with flags 0 and start id 1.
     */
    MainServiceView start() {
        Intent intent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(MainServiceView.class, intent).create().startCommand(0, 1).get();
        idle(0);
        return service;
    }

    /**
     * The main looper's clock is advanced by ms, running every task due by then. idle(0) runs only
     * what is already due.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    RecyclerView bar() {
        for (View w : windows()) if (w.findViewById(R.id.rv_action_list) != null) return w.findViewById(R.id.rv_action_list);
        return null;
    }

    /** The icon of the floating button drawn from this resource. */
    ImageView button(int iconRes) {
        for (View w : windows()) {
            if (!(w instanceof ViewGroup) || !(((ViewGroup) w).getChildAt(0) instanceof ImageView)) continue;
            ImageView icon = (ImageView) ((ViewGroup) w).getChildAt(0);
            if (icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == iconRes) return icon;
        }
        return null;
    }

    boolean hasWindow(Class<?> type) {
        // Windows that are added but not visible are not counted.
        for (View w : windows()) if (type.isInstance(w) && w.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    void openBar() {
        button(R.mipmap.ic_expand).performClick();
        // A second of idling lets the bar's timed show work finish before items are read.
        idle(1000);
    }

    List<String> barItems() {
        // Only rows laid out as children of the bar are listed, each by the action name kept in
        // its view holder.
        List<String> out = new ArrayList<>();
        RecyclerView bar = bar();
        for (int i = 0; i < bar.getChildCount(); i++) out.add(holder(bar.getChildAt(i)).actionName);
        return out;
    }

    ActionListAdapter.ActionViewHolder holder(View child) {
        return (ActionListAdapter.ActionViewHolder) bar().getChildViewHolder(child);
    }

    /** Taps the bar item with this name. */
    void tap(String name) {
        RecyclerView bar = bar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (name.equals(holder(bar.getChildAt(i)).actionName)) {
                // The click goes to the row's icon, since the icons take their own touches. The
                // 100 ms idle runs work posted by the click.
                bar.getChildAt(i).findViewById(R.id.iv_action).performClick();
                idle(100);
                return;
            }
        }
        // On a miss, the message lists the current bar items.
        throw new AssertionError(name + " not in the bar: " + barItems());
    }

    /** A finger stroke from (middle, y) dx to the side. */
    static void swipe(View view, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        // The stroke starts at the view's horizontal middle and moves dx in two steps over 40 ms.
        // With dx -300 it ends 300 px to the left.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(1000);
    }

    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    int sectionId(String title) {
        // A one-element array lets the callback set the result. The id stays -1 when no section
        // has that title.
        int[] id = {-1};
        DatabaseManager.getInstance().getSectionStore(app).getAllSections(list -> list.forEach(s -> {
            if (s.getTitle().equals(title)) id[0] = s.getSectionId();
        }));
        return id[0];
    }

    List<String> storedItems(String section) {
        List<String> out = new ArrayList<>();
        // Labels are read from the section-detail store for the section found by title, through
        // the store's callback.
        DatabaseManager.getInstance().getSectionDetailStore(app).getDetailsBySectionId(sectionId(section),
                list -> list.forEach(i -> out.add(i.getLabel())));
        return out;
    }

    /** Job 4: the expand button opens the bar, a swipe on it closes it; with auto-hide set it closes itself after 10 s. */
    @Test
    public void barOpensClosesAndAutoHides() {
        PrefsHelper.putBoolean(app, "actions_auto_hide", true);
        // The margin of 30 sets the height of the gap under each icon, as barFollowsItsSettings
        // checks with 7. The swipe below starts 15 px into that 30-px gap.
        PrefsHelper.putInt(app, "actions_margin", 30);
        start();
        assertEquals(View.GONE, bar().getVisibility());
        openBar();
        assertEquals(View.VISIBLE, bar().getVisibility());
        // the stroke starts in the gap under an icon: the icons take their own touches
        View first = bar().getChildAt(0);
        swipe(bar(), first.getTop() + first.findViewById(R.id.dv_action).getTop() + 15, -300);
        assertEquals(View.GONE, bar().getVisibility());

        openBar();
        // The bar is opened at time 0. After 8 s it is still shown; at 10 s in total it has hidden
        // itself.
        idle(8000);
        assertEquals(View.VISIBLE, bar().getVisibility());
        idle(2000);
        assertEquals(View.GONE, bar().getVisibility());
    }

    /** Job 4: "switch_section" moves to the next section (and round), which is kept; the columns follow the setting. */
    @Test
    public void sectionsSwitchAndColumns() {
        PrefsHelper.putBoolean(app, "actions_multi_column", true);
        start();
        // With the multi-column setting on, the bar's grid has two spans.
        assertEquals(2, ((GridLayoutManager) bar().getLayoutManager()).getSpanCount());
        openBar();
        assertTrue(barItems().contains("home"));
        tap("switch_section");
        // The Applications section holds the switch entry, the installed app and the add entry, in
        // that order. Its section id is stored under bar_selected.
        assertEquals(List.of("switch_section", APP, "add_app"), barItems());
        assertEquals(sectionId("Applications"), PrefsHelper.getInt(app, "bar_selected"));
        // Switching from the last section goes back round to Actions.
        tap("switch_section");
        assertTrue(barItems().contains("home"));

        PrefsHelper.putBoolean(app, "actions_multi_column", false);
        // Changing the pref alone does not affect the bar. The listener call makes the service
        // re-read it, so the span count drops to 1.
        MainServiceView.getActionListener().onMultiColumnChanged();
        idle(0);
        assertEquals(1, ((GridLayoutManager) bar().getLayoutManager()).getSpanCount());
    }

    /** Job 4: size, transparency, margin and show animation of the bar's items follow the settings. */
    @Test
    public void barFollowsItsSettings() {
        PrefsHelper.putInt(app, "actions_size", 0);
        PrefsHelper.putInt(app, "actions_transparency", 40);
        PrefsHelper.putInt(app, "actions_margin", 7);
        PrefsHelper.putInt(app, "actions_speed", 30);
        PrefsHelper.putString(app, "actions_anim_options", "2");
        start();
        // The expand button is clicked three times, and the items are read straight after the
        // third click with no idle. At that point the show animation is still attached to the
        // item.
        openBar();
        openBar();
        button(R.mipmap.ic_expand).performClick();
        View item = bar().getChildAt(1);
        View icon = item.findViewById(R.id.iv_action);
        float density = app.getResources().getDisplayMetrics().density;
        // Size 0 is expected to give a 20 dp icon, converted to pixels with the screen density.
        assertEquals(Math.round(20 * density), icon.getLayoutParams().width);
        // Transparency 40 gives an icon alpha of 0.4.
        assertEquals(0.4f, icon.getAlpha(), 0.001f);
        // Margin 7 gives a 7-px gap under the icon.
        assertEquals(7, item.findViewById(R.id.dv_action).getLayoutParams().height);
        // Speed 30 gives a 300 ms animation, and animation option "2" gives an alpha animation.
        assertEquals(300, item.getAnimation().getDuration());
        assertTrue(item.getAnimation() instanceof android.view.animation.AlphaAnimation);
    }

    /** Job 4/5: with "hide_onclick" a tap hides the bar a second later. */
    @Test
    public void tapHidesBarWhenSet() {
        PrefsHelper.putBoolean(app, "hide_onclick", true);
        start();
        openBar();
        tap("settings");
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
        // Two seconds of idling go past the one-second delay, so the bar has hidden after the tap.
        idle(2000);
        assertEquals(View.GONE, bar().getVisibility());
    }

    /** Job 5: an app launches; once uninstalled, a tap toasts and it leaves the database and the bar. */
    @Test
    public void appLaunchesAndMissingAppLeaves() {
        start();
        openBar();
        tap("switch_section");
        tap(APP);
        assertEquals(APP, nextActivity().getPackage());

        // Once the package is removed, the next tap must show the not-available toast. It must
        // also remove the app from the stored Applications items and from the bar.
        shadowOf(app.getPackageManager()).removePackage(APP);
        tap(APP);
        assertEquals(app.getString(R.string.app_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(storedItems("Applications").contains(APP));
        assertFalse(barItems().contains(APP));
    }

    /** Job 5: a contact opens; without the permission it is asked for; "add_app" opens the section editor. */
    @Test
    public void contactOpensOrAsksPermissionAndAddAppOpensEditor() {
        Robolectric.setupContentProvider(PickerTest.Contacts.class, ContactsContract.AUTHORITY);
        start();
        int actions = sectionId("Actions");
        // A detail with the label "7" is added to Actions. Sending the data action to
        // onStartCommand makes the service reload, so the item appears in the bar.
        DatabaseManager.getInstance().getSectionDetailStore(app).insertDetail(actions, new ActionItem(actions, "7", 2));
        service.onStartCommand(new Intent(app, MainServiceView.class).setAction("action_handler_data"), 0, 2);
        openBar();

        tap("7");
        // Without READ_CONTACTS, the tap opens the main screen with the permission to request as
        // an extra.
        Intent ask = nextActivity();
        assertEquals(MainActivityView.class.getName(), ask.getComponent().getClassName());
        assertEquals(Manifest.permission.READ_CONTACTS, ask.getStringExtra("permission"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap("7");
        // With the permission granted, the same tap opens the contact with a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());

        tap("add_app");
        Intent editor = nextActivity();
        while (editor != null && !SectionDetailView.class.getName().equals(editor.getComponent().getClassName())) editor = nextActivity();
        assertNotNull(editor);
        // The editor is opened for the section the bar shows, which is Actions here.
        assertEquals(actions, editor.getIntExtra("section_id", 0));
    }

    /** Rule: a bar row rebound before its app icon has loaded keeps the icon of what it shows now. */
    @Test
    public void reboundBarRowKeepsItsOwnIcon() {
        start();
        openBar();
        tap("switch_section");
        RecyclerView.Adapter<ActionListAdapter.ActionViewHolder> adapter = (RecyclerView.Adapter<ActionListAdapter.ActionViewHolder>) bar().getAdapter();
        ActionListAdapter.ActionViewHolder row = adapter.createViewHolder(bar(), 0);
        // Clearing the drawable cache makes the app icon load afresh rather than come from memory.
        ReflectionHelpers.setStaticField(app.core.DrawableCache.class, "instance", null);
        // The same holder is bound to the app row and then at once to the switch row. After
        // idling, any late app-icon load must not replace the switch icon.
        adapter.bindViewHolder(row, barItems().indexOf(APP));
        adapter.bindViewHolder(row, barItems().indexOf("switch_section"));
        idle(0);
        assertEquals(R.mipmap.ic_switch_section, shadowOf(row.icon.getDrawable()).getCreatedFromResId());
    }

    /** Job 6: each built-in action of the bar reaches its target. */
    @Test
    public void actionCodesReachTheirTargets() throws Exception {
        // A flash feature and a camera "0" built with empty metadata give the flashlight action a
        // torch to switch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ReflectionHelpers.callConstructor(CameraCharacteristics.class,
                ReflectionHelpers.ClassParameter.from(android.hardware.camera2.impl.CameraMetadataNative.class,
                        new android.hardware.camera2.impl.CameraMetadataNative())));
        // The accessibility service is listed as enabled in secure settings and is connected. That
        // is the condition under which home, back, recents and notifications reach it, as the
        // last-but-one test shows by leaving the setting out.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, ActionsAccessibilityServiceView.class).flattenToString());
        ActionsAccessibilityServiceView accessibility = Robolectric.buildService(ActionsAccessibilityServiceView.class).create().get();
        ReflectionHelpers.callInstanceMethod(accessibility, "onServiceConnected");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        start();
        openBar();

        // The four taps must produce the four global actions in the same order.
        for (String name : new String[] {"home", "back", "recents", "notification"}) tap(name);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_BACK,
                AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf(accessibility).getGlobalActionsPerformed());
        tap("camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextActivity().getAction());
        tap("flashlight");
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        tap("settings");
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
        tap("apps");
        // The apps grid held by the service must be showing after its tap.
        assertTrue(ReflectionHelpers.<app.ui.FloatingApplicationsView>getField(service, "applicationsView").isShowing());
        tap("gestures");
        assertTrue(hasWindow(GestureOverlayView.class));
        // A second gestures tap removes the gesture overlay that the first one added.
        tap("gestures");
        assertFalse(hasWindow(GestureOverlayView.class));
        tap("toggle_floating_buttons");
        assertFalse(PrefsHelper.getBoolean(app, "is_floating_buttons_visible"));
        // Hiding the floating buttons also hides the window that holds the expand button, and
        // stores the hidden state.
        assertEquals(View.GONE, ((View) button(R.mipmap.ic_expand).getParent()).getVisibility());
        // (no idle: the panel's own layout belongs to its own tests)
        bar().getChildAt(barItems().indexOf("brightness")).findViewById(R.id.iv_action).performClick();
        boolean panel = false;
        for (View w : windows()) panel |= w.findViewById(R.id.sb_brightness) != null && w.getVisibility() == View.VISIBLE;
        assertTrue(panel);
    }

    /** Rule: with no camera app the camera action's retry fails quietly; a stopped service leaves no torch callback. */
    @Test
    public void cameraWithoutCameraAppAndTorchCallbackReleased() {
        // With activity checks on, starting an activity that nothing resolves throws instead of
        // being recorded. The camera tap must therefore record no started activity.
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The torch-callback set is static in the shadow, so its size is counted before the start.
        // The service must add exactly one callback and remove it on destroy.
        java.util.Set<?> torchCallbacks = ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowCameraManager.class, "torchCallbacks");
        int before = torchCallbacks.size();
        start();
        assertEquals(before + 1, torchCallbacks.size());
        openBar();
        tap("camera");
        assertNull(nextActivity());
        service.onDestroy();
        assertEquals(before, torchCallbacks.size());
    }

    /**
     * The panel's list of FloatingButtons is read by reflection from the running service.
     */
    List<FloatingButton> shortcutButtons() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(service, "shortcutsPanel"), "actionViews");
    }

    static ImageView icon(FloatingButton b) {
        return (ImageView) ReflectionHelpers.<ViewGroup>getField(b, "rootView").getChildAt(0);
    }

    /** Job 9: the buttons of table floating_buttons appear, open their app/action/contact; a drag is stored. */
    @Test
    public void shortcutButtonsOpenAndKeepDraggedPosition() {
        Robolectric.setupContentProvider(PickerTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FloatingButtonStore store = DatabaseManager.getInstance().getFloatingButtonStore(app);
        // The app button's row id is kept for reading back its stored position after the drag.
        int appButton = (int) store.insertButton(new ShortcutSlot(0, APP, "", ""));
        store.insertButton(new ShortcutSlot(1, "settings", "", ""));
        store.insertButton(new ShortcutSlot(2, "7", "", ""));
        // Three slots are stored: an installed app, the settings action and contact "7". The
        // service must show three buttons in that order.
        start();
        List<FloatingButton> buttons = shortcutButtons();
        assertEquals(3, buttons.size());
        icon(buttons.get(0)).performClick();
        assertEquals(APP, nextActivity().getPackage());
        icon(buttons.get(1)).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
        icon(buttons.get(2)).performClick();
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), nextActivity().getData());

        ImageView icon = icon(buttons.get(0));
        long t = SystemClock.uptimeMillis();
        // The drag goes from (5,5) to (300,600) within the icon's touch handling.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 600, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 300, 600, 0));
        List<ShortcutSlot> row = new ArrayList<>();
        store.getButtonById(appButton, row::addAll);
        // The stored portrait position is the touch point minus the icon's size, with a further 70
        // taken off y. For a 100×100 icon this gives "200|430".
        assertEquals((300 - icon.getWidth()) + "|" + (600 - icon.getHeight() - 70), row.get(0).getPortraitPosition());
    }

    /** The buttons notification, once the service's thread posted one other than {@code old}. */
    Notification buttonsNotification(Notification old) throws InterruptedException {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts this notification from its own thread, so it is polled up to 100
        // times, 50 ms apart, for up to 5 s. Notification id 1 with the large layout is expected,
        // and old is skipped, so a caller can wait for the refreshed one.
        for (int i = 0; i < 100; i++) {
            Notification n = shadowOf(nm).getNotification(1);
            if (n != null && n != old && n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_large) return n;
            Thread.sleep(50);
        }
        throw new AssertionError("no buttons notification");
    }

    /**
     * Job 13: switched on in the main screen's menu, the notification's buttons hide/show the
     * floating buttons and toggle the apps grid; a tap on it opens the main screen.
     */
    @Test
    public void notificationButtons() throws Exception {
        start();
        shadowOf(main).clickMenuItem(R.id.menu_notification_buttons);
        idle(0);
        Notification n = buttonsNotification(null);
        assertEquals(MainActivityView.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Applying the RemoteViews into a FrameLayout gives real views whose buttons can be
        // clicked.
        View content = n.contentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.ib_show_floating_button).performClick();
        idle(0);
        assertFalse(PrefsHelper.getBoolean(app, "is_floating_buttons_visible"));
        assertEquals(View.GONE, ((View) button(R.mipmap.ic_expand).getParent()).getVisibility());
        // The refreshed notification's button is used to show the buttons again, since the
        // visibility just changed. The expand window must be visible again.
        buttonsNotification(n).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.ib_show_floating_button).performClick();
        idle(0);
        assertTrue(PrefsHelper.getBoolean(app, "is_floating_buttons_visible"));
        assertEquals(View.VISIBLE, ((View) button(R.mipmap.ic_expand).getParent()).getVisibility());

        // The first notification's apps button must still open the grid.
        content.findViewById(R.id.ib_show_applications).performClick();
        idle(0);
        assertTrue(ReflectionHelpers.<app.ui.FloatingApplicationsView>getField(service, "applicationsView").isShowing());
    }

    /** Job 14: the screen going off closes the apps grid and the gesture button's overlay, going on closes the gesture overlay. */
    @Test
    public void screenOffAndOnCloseOverlays() {
        // This pref makes the service show a gesture floating button, which opens the gesture
        // overlay.
        PrefsHelper.putBoolean(app, "actions_gesture_button_launcher", true);
        start();
        button(R.mipmap.ic_gesture).performClick();
        assertTrue(hasWindow(GestureOverlayView.class));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        // Screen off must remove the overlay opened from the gesture button.
        assertFalse(hasWindow(GestureOverlayView.class));

        openBar();
        tap("apps");
        app.ui.FloatingApplicationsView grid = ReflectionHelpers.getField(service, "applicationsView");
        assertTrue(grid.isShowing());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertFalse(grid.isShowing());

        tap("gestures");
        assertTrue(hasWindow(GestureOverlayView.class));
        // Screen on must close the gesture overlay opened from the bar.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertFalse(hasWindow(GestureOverlayView.class));
    }

    /** Lists (job 25) with the service running: a button added in the list appears, a deleted one disappears. */
    @Test
    public void floatingButtonsListReachesRunningService() {
        start();
        FloatingButtonsListView list = Robolectric.buildActivity(FloatingButtonsListView.class).setup().get();
        idle(0);
        list.findViewById(R.id.fab_new_floating_button).performClick();
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        // The picker result with "back" must reach the running service, which shows a floating
        // button with the back icon.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("action_code", "back"));
        idle(0);
        assertNotNull(button(R.mipmap.ic_back));

        shadowOf(list).clickMenuItem(R.id.edit);
        RecyclerView rows = list.findViewById(R.id.rv_floating_buttons);
        // The list is laid out by hand so its first row exists for the delete click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        rows.getChildAt(0).findViewById(R.id.iv_fb_delete).performClick();
        idle(0);
        assertNull(button(R.mipmap.ic_back));
        // Deleting the only button removes both its window and its entry in the service's panel.
        assertEquals(0, shortcutButtons().size());
    }

    /** Lists (job 26) with the service running: an item added to a section shows in the service's bar. */
    @Test
    public void sectionChangeShowsInBar() {
        start();
        openBar();
        Activity editor = Robolectric.buildActivity(SectionDetailView.class, new Intent(app, SectionDetailView.class)
                .putExtra("section_id", sectionId("Actions"))).setup().get();
        idle(0);
        editor.findViewById(R.id.fab_new_section_item).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("package_name", APP));
        // Adding an item makes the editor start the service with a reload intent. The test hands
        // that intent to the running service itself, then idles 500 ms so the bar shows the new
        // app.
        Intent reload = shadowOf(app).getNextStartedService();
        service.onStartCommand(reload, 0, 2);
        idle(500);
        assertTrue(barItems().contains(APP));
    }

    /** Rule: the section shown last comes back on the next start; a stored -1 (the "next" id) means the first. */
    @Test
    public void savedSectionIsRestored() {
        start();
        openBar();
        tap("switch_section");
        service.onDestroy();
        start();
        openBar();
        // After a restart the bar opens on Applications, the section shown last.
        assertTrue(barItems().contains(APP));

        PrefsHelper.putInt(app, "bar_selected", -1);
        service.onDestroy();
        start();
        openBar();
        assertTrue(barItems().contains("home"));
    }

    /** Rule: home/back/recents/notifications do nothing while the accessibility service is off in the settings. */
    @Test
    public void systemActionsNeedTheAccessibilityServiceOn() {
        ActionsAccessibilityServiceView accessibility = Robolectric.buildService(ActionsAccessibilityServiceView.class).create().get();
        ReflectionHelpers.callInstanceMethod(accessibility, "onServiceConnected");
        start();
        openBar();
        tap("home");
        // The accessibility service is connected here but not listed as enabled in the settings,
        // so no global action may be performed.
        assertEquals(List.of(), shadowOf(accessibility).getGlobalActionsPerformed());
    }

    /** Rule: a shortcut button added while the floating buttons are hidden starts hidden too. */
    @Test
    public void shortcutAddedWhileHiddenStaysHidden() {
        start();
        MainServiceView.getActionListener().hideFloatingButtons();
        ShortcutSlot slot = new ShortcutSlot(1, "back", "", "");
        // The slot gets id 1 before being added, matching a stored row. While hidden, the new
        // button's window must start out GONE.
        slot.setId(1);
        MainServiceView.getActionListener().onShortcutAdded(slot);
        assertEquals(View.GONE, ReflectionHelpers.<View>getField(shortcutButtons().get(0), "rootView").getVisibility());
    }
}
