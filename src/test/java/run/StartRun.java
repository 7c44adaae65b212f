/*
 * A single Robolectric run through the app's first start, in order: the consent screen, the main
 * screen without and then with overlay permission, the service it starts, and a swipe on each edge
 * strip. say() prints numbered steps and save() renders screens and visible overlay windows to PNG
 * files, so the run is read from its output instead of through assertions. Each step feeds the
 * next: the intent from the consent click builds the main activity, and the service intent the
 * main screen starts builds the service.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.cybenix.model.ActionSection;
import app.data.DatabaseManager;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.consent_view.ConsentView;
import claudio.app.fastactions.view.main_service_view.MainServiceView;
import claudio.app.fastactions.view.main_view.MainActivityView;

/**
 * The app's start under Robolectric, from the launcher (README, "Start"): prints each step and
 * saves a picture of every screen and overlay window shown into target/run/. Run on its own with
 * mvn -B -ntp -q test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    /**
     * The path is relative to the working directory, and start() creates the folder before the
     * first picture.
     */
    private final File out = new File("target/run");
    /**
     * Counter behind the step numbers, raised once on each say call.
     */
    private int step = 0;

    private void say(String text) {
        System.out.println("[start] " + (++step) + ". " + text);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A view that has not been laid out is measured within 1080x1920 and laid out at its measured
     * size. If it is still empty, it is reported and skipped, because a bitmap of zero size cannot
     * be created.
     */
    private void save(View view, String name) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("      " + name + ": nothing shown yet");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The native graphics mode set on the class makes this draw real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        File file = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("      picture " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private void saveScreen(Activity activity, String name) throws IOException {
        save(activity.getWindow().getDecorView(), name);
    }

    /** A quick finger stroke over a view, as a person would swipe it. */
    private void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Starts at the view's centre in local coordinates, with four moves and an up over 50 ms,
        // then gives the looper a second for posted work.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Names a window by its content: the action list, the app list, a bare View as an edge strip,
     * and otherwise the class name.
     */
    private String windowName(View window) {
        if (window.findViewById(R.id.rv_action_list) != null) return "actions-bar";
        if (window.findViewById(R.id.rv_applications) != null) return "apps-grid";
        if (window.getClass() == View.class) return "edge-strip";
        return window.getClass().getSimpleName();
    }

    /** The activities' own windows, not overlays. */
    private boolean isScreen(View window) {
        // Compared by simple name because the DecorView class is internal to the platform.
        return window.getClass().getSimpleName().equals("DecorView");
    }

    /**
     * n counts every window, hidden ones included, so the number in a file name is the window's
     * position in the list.
     */
    private List<View> saveWindows(WindowManager windowManager, String prefix) throws IOException {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        int n = 0;
        for (View window : windows) {
            n++;
            if (window.getVisibility() != View.VISIBLE || isScreen(window)) continue;
            save(window, prefix + "-window-" + n + "-" + windowName(window));
        }
        return windows;
    }

    private View barList(List<View> windows) {
        for (View w : windows) if (w.findViewById(R.id.rv_action_list) != null) return w.findViewById(R.id.rv_action_list);
        return null;
    }

    private View gridCard(List<View> windows) {
        for (View w : windows) if (w.findViewById(R.id.cv_applications_view) != null) return w.findViewById(R.id.cv_applications_view);
        return null;
    }

    /** A device with a few launchable apps, among them two of the default "Applications". */
    private void installApps(Application app) {
        // Each package gets an installed package record plus a pkg.Main activity with a
        // MAIN/LAUNCHER filter.
        for (String pkg : new String[] {"com.android.chrome", "com.google.android.gm", "org.example.notes"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.name = pkg;
            ShadowPackageManager pm = shadowOf(app.getPackageManager());
            pm.installPackage(info);
            ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(launcher, filter);
        }
    }

    @Test
    public void start() throws IOException {
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // AsyncTask work runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The run starts without overlay permission, so the main screen takes the path that asks
        // for it.
        ShadowSettings.setCanDrawOverlays(false);
        installApps(app);

        ConsentView consent = Robolectric.buildActivity(ConsentView.class).setup().get();
        say("launcher: ConsentView shows the consent text (first run)");
        saveScreen(consent, "01-consent");

        ((SwitchCompat) consent.findViewById(R.id.sw_consent)).setChecked(true);
        consent.findViewById(R.id.bt_accept).performClick();
        // The intent from the consent screen is used as is to build the main screen.
        Intent main = shadowOf(consent).getNextStartedActivity();
        say("consent switched on and accepted: consent_version stored, analytics and crash reports on, "
                + "ConsentView finishing=" + consent.isFinishing() + ", opens " + main.getComponent().getShortClassName());

        ActivityController<MainActivityView> mainController = Robolectric.buildActivity(MainActivityView.class, main).setup();
        MainActivityView mainView = mainController.get();
        idle();
        Intent asked = shadowOf(mainView).getNextStartedActivity();
        say("main screen: defaults written; no overlay permission yet, so it asks for it: " + asked.getAction());
        saveScreen(mainView, "02-main");

        // Granting the permission and cycling pause and resume makes the main screen start the
        // service, whose intent is read back as the next started service.
        ShadowSettings.setCanDrawOverlays(true);
        mainController.pause().resume();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        say("overlay permission granted, back on the main screen: it starts "
                + serviceIntent.getComponent().getShortClassName() + " with action " + serviceIntent.getAction());
        idle();
        saveScreen(mainView, "02-main-settings");

        // The service is built from that same intent, so it receives the action the main screen
        // set.
        MainServiceView service = Robolectric.buildService(MainServiceView.class, serviceIntent).create()
                .startCommand(0, 1).get();
        idle();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        say("service started: foreground notification posted="
                + (shadowOf(service).getLastForegroundNotification() != null));
        StringBuilder sections = new StringBuilder();
        // The callback appends the section titles; if the store calls it back later, the line
        // printed next shows none.
        DatabaseManager.getInstance().getSectionStore(app).getAllSections(list -> {
            for (ActionSection s : list) sections.append(' ').append(s.getTitle());
        });
        say("database sections:" + sections);
        List<View> windows = saveWindows(windowManager, "03");
        StringBuilder names = new StringBuilder();
        for (View w : windows) if (!isScreen(w)) names.append(' ').append(windowName(w)).append(w.getVisibility() == View.VISIBLE ? "" : "(hidden)");
        say("overlay windows added:" + names);

        // Strips are sorted by shape: a bare View at least as wide as it is high is taken as the
        // bottom strip, and any other as the right one. The last match of each kind is kept.
        View rightStrip = null, bottomStrip = null;
        for (View w : windows) {
            if (w.getClass() != View.class) continue;
            if (w.getWidth() >= w.getHeight()) bottomStrip = w; else rightStrip = w;
        }
        if (rightStrip != null) {
            // Swipes 400 px up from the strip's centre.
            swipe(rightStrip, 0, -400);
            say("swipe up on the right edge strip (default action 3): actions bar shown="
                    + (barList(windows).getVisibility() == View.VISIBLE));
        }
        if (bottomStrip != null) {
            swipe(bottomStrip, -400, 0);
            say("swipe left on the bottom edge strip (default action 10): apps grid shown="
                    + (gridCard(windows).getVisibility() == View.VISIBLE));
        }
        // Pictures of the bar and the grid after the swipes, under fixed names; the step-03 files
        // differ because their names carry the window number.
        for (View w : windows) {
            if (w.findViewById(R.id.rv_action_list) != null) save(w, "04-actions-bar");
            if (w.findViewById(R.id.rv_applications) != null) save(w, "05-apps-grid");
        }
        say("done: pictures in " + out.getAbsolutePath());
    }
}
