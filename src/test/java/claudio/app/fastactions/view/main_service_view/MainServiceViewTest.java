/*
 * Robolectric test of the overlay service's first start. The service is started exactly as the
 * main screen starts it, using the intent the activity queued. The test then checks its foreground
 * notification, the windows it added to the window manager, and the default sections it writes to
 * the section store. A second start must leave those sections as they are.
 */
package claudio.app.fastactions.view.main_service_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.cybenix.model.ActionSection;
import app.data.DatabaseManager;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_view.MainActivityView;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class MainServiceViewTest {

    private Application app;

    @Before
    public void setUp() {
        Statics.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // AsyncTask work runs inline, so the section writes and loads finish before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Started as the main screen starts it, after it has written the defaults. */
    private MainServiceView start() {
        // Setting up the main screen queues the service intent that is read next. That intent is
        // what this helper builds the service from.
        Robolectric.buildActivity(MainActivityView.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<MainServiceView> controller = Robolectric.buildService(MainServiceView.class, intent);
        // The service gets onCreate and then onStartCommand with flags 0 and start id 1. Idling
        // afterwards lets the work it posted add its windows.
        MainServiceView service = controller.create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private List<String> sectionNames() {
        List<String> names = new ArrayList<>();
        // The store hands its sections to a callback. The names are returned right after the call,
        // so the callback is expected to have run by then.
        DatabaseManager.getInstance().getSectionStore(app).getAllSections(sections -> {
            for (ActionSection s : sections) names.add(s.getTitle());
        });
        return names;
    }

    /**
     * Job 3: the service goes foreground and adds the bar, the three edge strips and the apps
     * grid; the first start writes the default sections, which the bar's list then holds; a
     * second start writes them no more.
     */
    @Test
    public void startAddsWindowsAndWritesDefaultSectionsOnce() {
        MainServiceView service = start();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        View bar = null;
        int strips = 0;
        boolean grid = false;
        for (View v : windows) {
            if (v.findViewById(R.id.rv_action_list) != null) bar = v;
            if (v.findViewById(R.id.rv_applications) != null) grid = true;
            // Edge strips are counted as views whose class is exactly View; subclasses such as
            // layouts do not count. Exactly three are expected.
            if (v.getClass() == View.class) strips++;
        }
        assertNotNull(bar);
        assertEquals(3, strips);
        assertTrue(grid);

        assertEquals(List.of("Actions", "Applications"), sectionNames());
        RecyclerView list = bar.findViewById(R.id.rv_action_list);
        // More than two items means the bar's list holds the actions loaded from the default
        // sections, not only its fixed entries.
        assertTrue(list.getAdapter().getItemCount() > 2);

        // The first service is destroyed before the second start, so the re-run goes through the
        // full create path again.
        service.onDestroy();
        start();
        // After the second start the same two names in the same order show that nothing was
        // written twice.
        assertEquals(List.of("Actions", "Applications"), sectionNames());
    }
}
