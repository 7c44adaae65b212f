package panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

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
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsHelper;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_service_view.MainServiceView;
import claudio.app.fastactions.view.main_view.MainActivityView;
import testutil.Statics;

/** Issue 5: edge strips, floating buttons, apps grid, gesture overlay and brightness panel, through the running service. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPanelsTest {

    private Application app;
    private MainServiceView service;

    @Before
    public void setUp() {
        Statics.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The main screen writes the defaults the service reads.
        Robolectric.buildActivity(MainActivityView.class).setup();
    }

    private MainServiceView start() {
        if (service != null) service.onDestroy();
        Intent intent = new Intent(app, MainServiceView.class).setAction("start_foreground_service");
        service = Robolectric.buildService(MainServiceView.class, intent).create().startCommand(0, 1).get();
        idle(0);
        return service;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** The edge strip on a side: Gravity.START, END or BOTTOM. */
    private View strip(int side) {
        for (View w : windows()) {
            if (w.getClass() != View.class) continue;
            int g = params(w).gravity;
            if (side == Gravity.BOTTOM ? (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    : (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP && (g & side) == side) return w;
        }
        return null;
    }

    private View window(int id) {
        for (View w : windows()) if (w.findViewById(id) != null) return w.findViewById(id);
        return null;
    }

    private List<View> floatingButtons() {
        List<View> buttons = new ArrayList<>();
        for (View w : windows()) if (w.getClass().getSimpleName().equals("RelativeLayout")) buttons.add(w);
        return buttons;
    }

    /** A finger from (x, y) by (dx, dy) in raw screen coordinates, in the given number of moves. */
    private void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
            idle(0);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(1000);
    }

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
        PrefsHelper.putString(app, "right_gesture", "10");
        start();
        View grid = window(R.id.cv_applications_view);
        assertEquals(View.GONE, grid.getVisibility());

        View right = strip(Gravity.END);
        drag(right, 6, 200, 0, -150);
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    /** Rule: side strips are 12 px thick and an eighth of the height, centred; the bottom one a third of the width, centred. */
    @Test
    public void stripGeometryPerSide() {
        start();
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
        assertEquals(135 - 29, params(left).y);
        List<View> all = windows();
        View endArrow = all.get(all.indexOf(left) + 3);
        assertEquals(View.VISIBLE, endArrow.getVisibility());
        drag(endArrow, 20, 200, 0, 150);
        assertEquals(58 + 150, left.getHeight());
        MainServiceView.getActionListener().setEditMode(false);
        assertEquals(View.GONE, endArrow.getVisibility());

        start();
        left = strip(Gravity.START);
        assertEquals(106, params(left).y);
        assertEquals(208, left.getHeight());
    }
}
