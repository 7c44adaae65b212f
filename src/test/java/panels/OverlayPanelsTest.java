/*
 * Robolectric tests of the overlay windows that a running MainServiceView adds: edge strips,
 * floating buttons, the apps grid, the gesture overlay and the brightness panel. Settings are
 * written through PrefsHelper before start(), or changed later through the service's action
 * listener callbacks. The helpers find windows in the shadow window manager by exact class,
 * gravity, child id or icon resource, and drive them with synthetic touch streams, each followed
 * by looper idling. Gesture paths are built from corner points, saved into the gesture library
 * file and then drawn on the overlay to check matching.
 */
package panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsHelper;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_service_view.MainServiceView;
import claudio.app.fastactions.view.main_view.MainActivityView;
import jalvoro.JalvoRoView;
import testutil.Statics;

/** Issue 5: edge strips, floating buttons, apps grid, gesture overlay and brightness panel, through the running service. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPanelsTest {

    private Application app;
    /**
     * The running service. start() destroys the previous one before it builds another, so a test
     * can restart the service and check what is reloaded from preferences.
     */
    private MainServiceView service;

    @Before
    public void setUp() {
        Statics.reset();
        app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted, so the service takes its window-adding path.
        ShadowSettings.setCanDrawOverlays(true);
        // AsyncTask work runs at once on the calling thread, so background loads finish inside the
        // call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The main screen writes the defaults the service reads.
        Robolectric.buildActivity(MainActivityView.class).setup();
    }

    /**
     * Builds the service with the start_foreground_service action and startId 1; idle(0) then runs
     * the tasks that are already due.
     */
    private MainServiceView start() {
        if (service != null) service.onDestroy();
        Intent intent = new Intent(app, MainServiceView.class).setAction("start_foreground_service");
        service = Robolectric.buildService(MainServiceView.class, intent).create().startCommand(0, 1).get();
        idle(0);
        return service;
    }

    /**
     * Advances the paused main looper by ms and runs every task due by then; with 0 only the tasks
     * already due run.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Windows come back in the order they were added, and the index arithmetic in the edit-mode
     * test relies on that order.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** The edge strip on a side: Gravity.START, END or BOTTOM. */
    private View strip(int side) {
        // Only windows whose class is exactly View count as strips, and gravity tells them apart:
        // vertical BOTTOM for the bottom strip, vertical TOP plus the horizontal side for the
        // others.
        for (View w : windows()) {
            if (w.getClass() != View.class) continue;
            int g = params(w).gravity;
            // The mask test needs every bit of side, so START and END, which share bits, are still
            // told apart.
            if (side == Gravity.BOTTOM ? (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    : (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP && (g & side) == side) return w;
        }
        return null;
    }

    /**
     * Returns the view with that id from the first window that holds it, not the window itself.
     */
    private View window(int id) {
        for (View w : windows()) if (w.findViewById(id) != null) return w.findViewById(id);
        return null;
    }

    private List<View> floatingButtons() {
        List<View> buttons = new ArrayList<>();
        // Floating buttons are the windows whose class is named RelativeLayout; the first child of
        // each one is its icon.
        for (View w : windows()) if (w.getClass().getSimpleName().equals("RelativeLayout")) buttons.add(w);
        return buttons;
    }

    /** The floating button showing the icon iconRes. */
    private View floatingButton(int iconRes) {
        for (View w : floatingButtons()) {
            ImageView icon = (ImageView) ((ViewGroup) w).getChildAt(0);
            // Matches on the resource id the icon drawable was created from, as the Robolectric
            // shadow records it.
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == iconRes) return w;
        }
        return null;
    }

    /** Points every few pixels along the lines through the given corners (x1, y1, x2, y2, ...). */
    private static List<float[]> path(float... corners) {
        List<float[]> points = new ArrayList<>();
        for (int i = 0; i + 3 < corners.length; i += 2) {
            for (int step = 0; step < 20; step++) {
                points.add(new float[] {corners[i] + (corners[i + 2] - corners[i]) * step / 20,
                        corners[i + 1] + (corners[i + 3] - corners[i + 1]) * step / 20});
            }
        }
        points.add(new float[] {corners[corners.length - 2], corners[corners.length - 1]});
        return points;
    }

    /** Saves a gesture for the entry key into the gesture file the editor writes. */
    private void saveGesture(String key, List<float[]> points) {
        ArrayList<GesturePoint> gesturePoints = new ArrayList<>();
        // One stroke from the whole list, with timestamps 10 ms apart.
        for (int i = 0; i < points.size(); i++) gesturePoints.add(new GesturePoint(points.get(i)[0], points.get(i)[1], i * 10L));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(gesturePoints));
        // Loading first keeps the gestures already in the file, because save writes the whole
        // library back.
        GestureLibrary library = GestureLibraries.fromPrivateFile(app, "custom_gestures");
        library.load();
        library.addGesture(key, gesture);
        assertTrue(library.save());
    }

    /** Opens the gesture overlay from the service and draws one stroke on it. */
    private void drawOnGestureOverlay(List<float[]> points) {
        service.toggleAppPicker();
        // The last GestureOverlayView found among the windows is the one drawn on.
        GestureOverlayView overlay = null;
        for (View w : windows()) if (w instanceof GestureOverlayView) overlay = (GestureOverlayView) w;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.size(); i++) {
            // The first point is the down event, the last one the up event, and the rest are
            // moves, all timed from one down time at 10 ms steps.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, points.get(i)[0], points.get(i)[1], 0));
        }
        // Runs the tasks due within a second, so work posted after the stroke ends happens before
        // the checks.
        idle(1000);
    }

    /** A finger from (x, y) by (dx, dy) in raw screen coordinates. */
    private void drag(View view, float x, float y, float dx, float dy) {
        // Five moves of a fifth each, with the looper run between them, so the view sees the
        // finger travel in steps. Events made by obtain have no offset, so x and y are also the
        // raw coordinates.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
            idle(0);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(1000);
    }

    /**
     * Registers a pkg.Main activity with a MAIN/LAUNCHER filter, so queries for launchable apps
     * return it.
     */
    private void installApp(String pkg) {
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Job 7: a swipe on a strip runs the action configured for its side (10: the apps grid). */
    @Test
    public void swipeOnEdgeStripRunsItsAction() {
        // Action 10 goes on the right strip. The grid window exists from the start and stays
        // hidden until the action runs.
        PrefsHelper.putString(app, "right_gesture", "10");
        start();
        View grid = window(R.id.cv_applications_view);
        assertEquals(View.GONE, grid.getVisibility());

        View right = strip(Gravity.END);
        // Drags 150 px upward, starting 6 px into the strip.
        drag(right, 6, 200, 0, -150);
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    /** Rule: side strips are 12 px thick and an eighth of the height, centred; the bottom one a third of the width, centred. */
    @Test
    public void stripGeometryPerSide() {
        start();
        // These are Robolectric's default screen sizes in px. With h = 470 the side strips are 58
        // high at y = 235 - 29 = 206, and with w = 320 the bottom strip is 106 wide at x = 160 -
        // 53 = 107.
        int w = 320, h = 470;
        for (int side : new int[] {Gravity.START, Gravity.END}) {
            WindowManager.LayoutParams p = params(strip(side));
            assertEquals(12, p.width);
            assertEquals(h / 8, p.height);
            assertEquals(h / 2 - h / 16, p.y);
        }
        WindowManager.LayoutParams bottom = params(strip(Gravity.BOTTOM));
        assertEquals(w / 3, bottom.width);
        assertEquals(12, bottom.height);
        assertEquals(w / 2 - w / 6, bottom.x);
    }

    /** Job 7: in edit mode a strip is dragged and resized by its end arrow; its bounds come back after a restart. */
    @Test
    public void editModeMovesAndResizesStripAndKeepsBounds() {
        start();
        MainServiceView.getActionListener().setEditMode(true);
        idle(0);
        View left = strip(Gravity.START);
        drag(left, 6, 235, 0, -100);
        // The finger starts at y 235 and moves up 100 to 135, so the strip's y becomes 135 - 29 =
        // 106: the finger position less half the default height of 58.
        assertEquals(135 - 58 / 2, params(left).y);
        List<View> all = windows();
        // The end arrow is taken as the window three places after the strip in add order, so this
        // depends on the order in which the service adds the edit handles.
        View endArrow = all.get(all.indexOf(left) + 3);
        assertEquals(View.VISIBLE, endArrow.getVisibility());
        // Dragging the arrow down 150 px grows the strip from 58 to 208.
        drag(endArrow, 20, 200, 0, 150);
        assertEquals(58 + 150, left.getHeight());
        MainServiceView.getActionListener().setEditMode(false);
        assertEquals(View.GONE, endArrow.getVisibility());

        // After a restart the bounds left by the edits above return: y 106 and height 208.
        start();
        left = strip(Gravity.START);
        assertEquals(106, params(left).y);
        assertEquals(208, left.getHeight());
    }

    /** Job 7: background, transparency and sensitivity settings apply to the strips. */
    @Test
    public void stripLookAndSensitivityFollowSettings() {
        // The bottom strip runs action 10, with no background, transparency 40 and sensitivity 50.
        PrefsHelper.putString(app, "bottom_gesture", "10");
        PrefsHelper.putBoolean(app, "block_background", false);
        PrefsHelper.putInt(app, "side_gestures_transparency", 40);
        PrefsHelper.putInt(app, "actions_sensitivity", 50);
        start();
        View bottom = strip(Gravity.BOTTOM);
        View grid = window(R.id.cv_applications_view);
        assertNull(bottom.getBackground());
        assertEquals(0.4f, bottom.getAlpha(), 0.001f);

        // At sensitivity 50 a 150 px swipe to the left leaves the grid hidden; after sensitivity
        // is raised to 100, the same swipe opens it.
        drag(bottom, 200, 6, -150, 0);
        assertEquals(View.GONE, grid.getVisibility());
        PrefsHelper.putInt(app, "actions_sensitivity", 100);
        MainServiceView.getActionListener().onSensitivityChanged();
        PrefsHelper.putBoolean(app, "block_background", true);
        MainServiceView.getActionListener().refreshSideBlocks();
        // The argument 80 gives alpha 0.8, the same percent-to-fraction rule that turned the
        // stored 40 into 0.4.
        MainServiceView.getActionListener().onBlocksOpacityChanged(80);
        drag(bottom, 200, 6, -150, 0);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertNotNull(bottom.getBackground());
        assertEquals(0.8f, bottom.getAlpha(), 0.001f);

        // vibration turned on while running: a tap on the strip vibrates
        PrefsHelper.putBoolean(app, "actions_vibrate", true);
        MainServiceView.getActionListener().onVibrationChanged();
        idle(200);
        // A drag of zero length is a tap, and the shadow vibrator then reports a 20 ms vibration.
        drag(bottom, 200, 6, 0, 0);
        Vibrator vibrator = ((VibratorManager) app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    /** Job 8: the three buttons appear per their settings; a dragged one comes back where it was left, also after a tap. */
    @Test
    public void floatingButtonsShowPerSettingsAndKeepDraggedPosition() {
        PrefsHelper.putBoolean(app, "bt_expand_visible", true);
        start();
        // Only the expand button is on at first. Two more settings and the change callback bring
        // the count to three without a restart.
        assertEquals(1, floatingButtons().size());
        PrefsHelper.putBoolean(app, "apps_view_visible", true);
        PrefsHelper.putBoolean(app, "actions_gesture_button_launcher", true);
        MainServiceView.getActionListener().onFloatingButtonsChanged();
        idle(0);
        assertEquals(3, floatingButtons().size());

        View expand = floatingButton(R.mipmap.ic_expand);
        View icon = ((ViewGroup) expand).getChildAt(0);
        // The finger at (10, 10), dragged by (140, 240), ends at raw (150, 250). The window x is
        // that point less the icon width, and y is that point less the icon height and a further
        // 70.
        drag(icon, 10, 10, 140, 240);
        assertEquals(150 - icon.getWidth(), params(expand).x);
        assertEquals(250 - icon.getHeight() - 70, params(expand).y);
        // A tap, a drag of zero, must leave the button where it is, so the restart below still
        // finds the dragged position.
        drag(icon, 10, 10, 0, 0);

        start();
        expand = floatingButton(R.mipmap.ic_expand);
        assertEquals(150 - icon.getWidth(), params(expand).x);
        assertEquals(250 - icon.getHeight() - 70, params(expand).y);
    }

    /** Job 8: with "snap to the side" set, a button let go near the right or bottom edge goes to that edge, 2 dp inside the screen (600x1200 px, hdpi). */
    @Test
    @Config(qualifiers = "w400dp-h800dp-hdpi")
    public void floatingButtonSnapsToSideWhenSet() {
        PrefsHelper.putBoolean(app, "bt_expand_visible", true);
        PrefsHelper.putBoolean(app, "setToSide", true);
        start();
        View expand = floatingButton(R.mipmap.ic_expand);
        View icon = ((ViewGroup) expand).getChildAt(0);
        // A 400x800 dp screen at hdpi (x1.5) is 600x1200 px, and 2 dp is 3 px. The finger ends at
        // (510, 610), near the right edge, so x snaps to 600 - width - 3 while y follows the
        // finger as in a plain drag.
        drag(icon, 10, 10, 500, 600);
        assertEquals(600 - icon.getWidth() - 3, params(expand).x);
        assertEquals(610 - icon.getHeight() - 70, params(expand).y);
        // Here the finger ends at y 1160, near the bottom, so y snaps to 1200 - height - 3.
        drag(icon, 10, 10, 200, 1150);
        assertEquals(1200 - icon.getHeight() - 3, params(expand).y);
    }

    /** Rule: positions are kept per orientation; each orientation brings back its own. */
    @Test
    public void floatingButtonPositionPerOrientation() {
        PrefsHelper.putBoolean(app, "bt_expand_visible", true);
        start();
        View expand = floatingButton(R.mipmap.ic_expand);
        View icon = ((ViewGroup) expand).getChildAt(0);
        drag(icon, 10, 10, 140, 240);
        int portX = params(expand).x;

        // The qualifiers are changed and the new configuration is passed to the service, which
        // then uses the landscape position; the drag made there gives a different x.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        drag(icon, 10, 10, 290, 90);
        int landX = params(expand).x;
        assertNotEquals(portX, landX);

        // Switching back and forth checks that each orientation returns its own x.
        RuntimeEnvironment.setQualifiers("+port");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals(portX, params(expand).x);
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals(landX, params(expand).x);
    }

    /** Job 10: the grid lists the launchable apps; a tap launches one and closes it; the back arrow closes it. */
    @Test
    public void appsGridListsAndLaunchesApps() {
        installApp("org.example.notes");
        PrefsHelper.putBoolean(app, "apps_view_visible", true);
        start();
        View appsButton = floatingButton(R.mipmap.ic_apps);
        View card = window(R.id.cv_applications_view);
        ((ViewGroup) appsButton).getChildAt(0).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, card.getVisibility());
        RecyclerView grid = (RecyclerView) window(R.id.rv_applications);
        List<String> launched = new ArrayList<>();
        // Clicks every laid-out row and records the package each click started. The size check
        // passes only if all adapter items are laid out at once.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            launched.add(shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        }
        assertTrue(launched.contains("org.example.notes"));
        assertEquals(grid.getAdapter().getItemCount(), launched.size());
        // The grid is hidden once the work posted by a launch has run.
        idle(1000);
        assertEquals(View.GONE, card.getVisibility());

        ((ViewGroup) appsButton).getChildAt(0).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, card.getVisibility());
        window(R.id.iv_back).performClick();
        idle(1000);
        assertEquals(View.GONE, card.getVisibility());
    }

    /** Rule: a grid row rebound before its icon has loaded shows only the icon of the app it shows now. */
    @Test
    public void reboundGridRowKeepsItsOwnIcon() {
        installApp("org.example.notes");
        PrefsHelper.putBoolean(app, "apps_view_visible", true);
        start();
        ((ViewGroup) floatingButton(R.mipmap.ic_apps)).getChildAt(0).performClick();
        idle(1000);
        RecyclerView grid = (RecyclerView) window(R.id.rv_applications);
        // An unchecked cast, so the holders can be created and bound by hand.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(grid, 0);
        ImageView icon = row.itemView.findViewById(R.id.iv_application);
        // Nulls the static DrawableCache instance field, so the bindings below do not start from
        // drawables cached earlier in the test.
        ReflectionHelpers.setStaticField(app.core.DrawableCache.class, "instance", null);
        adapter.bindViewHolder(row, 1);
        idle(0);
        Drawable second = icon.getDrawable();
        // Binding the row to item 0 before the looper runs must replace the icon; binding item 1
        // again and idling must bring back the same drawable object.
        adapter.bindViewHolder(row, 0);
        assertNotSame(second, icon.getDrawable());
        adapter.bindViewHolder(row, 1);
        idle(0);
        assertSame(second, icon.getDrawable());
    }

    /** Rule: a saved strip size out of range keeps the default size, and a saved 0 keeps the strip's side. */
    @Test
    public void savedStripLayoutOutOfRangeKeepsDefaults() {
        // The saved height of 5000 is out of range, so the strip keeps 470 / 8 = 58. The check on
        // the JSON requires that the position written back is the strip's own side field.
        PrefsHelper.putString(app, "block_left_info", "{\"position\":3,\"height\":5000,\"width\":12,\"posY\":100,\"posX\":0}");
        start();
        assertEquals(470 / 8, params(strip(Gravity.START)).height);
        // leftSideBlock and side are read by reflection, so renaming those fields breaks this
        // test.
        JalvoRoView left = ReflectionHelpers.getField(service, "leftSideBlock");
        assertTrue(left.getLayoutJson().startsWith("{\"position\":" + ReflectionHelpers.getField(left, "side") + ","));
    }

    /** Job 12: with WRITE_SETTINGS allowed the panel opens and its slider sets the system brightness. */
    @Test
    public void brightnessPanelSetsSystemBrightness() {
        start();
        MainServiceView.getActionListener().onBrightnessRequested();
        idle(0);
        SeekBar slider = (SeekBar) window(R.id.sb_brightness);
        assertEquals(View.VISIBLE, ((View) slider.getParent()).getVisibility());
        // setProgress fires the slider's listener, which must write the value to
        // SCREEN_BRIGHTNESS; the default of -1 shows that nothing was written.
        slider.setProgress(120);
        assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    /** Branch: without WRITE_SETTINGS no panel is added. */
    @Test
    public void brightnessPanelNeedsWriteSettings() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for WRITE_SETTINGS makes the permission check fail.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        start();
        MainServiceView.getActionListener().onBrightnessRequested();
        assertNull(window(R.id.sb_brightness));
    }

    /** Job 11: a stroke drawn like a saved gesture launches its app or runs its action; one like none does neither. */
    @Test
    public void gestureOverlayRunsTheMatchingEntry() {
        installApp("org.example.notes");
        // The ell runs down the left side and then along the bottom; the zed runs across the top,
        // back along the diagonal and across the bottom.
        List<float[]> ell = path(60, 60, 60, 300, 220, 300);
        List<float[]> zed = path(60, 60, 240, 60, 60, 300, 240, 300);
        // Keys are |-separated: an app entry ends in a package name, and an action entry has the
        // word action followed by the action's name.
        saveGesture("1700000000000|Notes|org.example.notes", ell);
        saveGesture("1700000000001|Light|action|brightness", zed);
        start();
        // An inverted V, like neither saved shape, launches nothing and opens no panel.
        drawOnGestureOverlay(path(60, 300, 150, 60, 240, 300));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(window(R.id.sb_brightness));
        drawOnGestureOverlay(ell);
        assertEquals("org.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNull(window(R.id.sb_brightness));
        drawOnGestureOverlay(zed);
        assertNotNull(window(R.id.sb_brightness));
    }

    /** Rule: the best match must score above 2; the same shape drawn smaller elsewhere does, another shape does not. */
    @Test
    public void gestureMatchingThreshold() {
        installApp("org.example.notes");
        saveGesture("1700000000000|Notes|org.example.notes", path(60, 60, 60, 300, 220, 300));
        start();
        // Best prediction for this Z is the L, at about 1.6.
        drawOnGestureOverlay(path(60, 60, 240, 60, 60, 300, 240, 300));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A smaller L drawn elsewhere still scores above the threshold and launches the app.
        drawOnGestureOverlay(path(120, 150, 120, 260, 230, 270));
        assertEquals("org.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
