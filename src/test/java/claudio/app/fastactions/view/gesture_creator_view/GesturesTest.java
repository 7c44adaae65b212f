/*
 * Robolectric tests of the gesture screens: the gesture list, the gesture editor and the colour
 * picker. Gestures are seeded into the library through GestureUtils, and the file that was saved
 * is read back on its own to check what reached disk. Editor tests draw on the overlay window with
 * synthetic touch events, bind the gesture to an app or an action through the actions picker's
 * result, and then save or cancel. AsyncTask work runs inline during each test, so background
 * loads and saves finish before the main looper is idled.
 */
package claudio.app.fastactions.view.gesture_creator_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

import app.core.GestureUtils;
import app.core.PrefsHelper;
import apppicker.AppPicker;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.actions_list_view.ActionsListView;
import claudio.app.fastactions.view.color_picker_view.ColorPickerView;
import claudio.app.fastactions.view.gesture_list_view.GestureListView;
import com.google.android.gms.ads.AdView;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class GesturesTest {

    private Context context;

    @Before
    public void setUp() {
        Statics.reset();
        context = RuntimeEnvironment.getApplication();
        // Overlay permission is granted so the editor can add its drawing overlay to the window
        // manager.
        ShadowSettings.setCanDrawOverlays(true);
        // AsyncTask bodies run on the calling thread, so a library load or save has finished by
        // the time the test goes on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // The executor override is undone after each test, so it does not carry into other test
        // classes.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Builds a single stroke of ten points whose x grows by 20 and whose y grows as 4·i², from
     * (0,0) to (180,324), with timestamps 0 to 9. A curved stroke like this gives the thumbnail
     * something to draw.
     */
    private static Gesture gesture() {
        ArrayList<GesturePoint> points = new ArrayList<>();
        for (int i = 0; i < 10; i++) points.add(new GesturePoint(i * 20, i * i * 4, i));
        Gesture g = new Gesture();
        g.addStroke(new GestureStroke(points));
        return g;
    }

    /**
     * Seeding goes through GestureUtils.loadLibrary and then save, so the entries reach both the
     * library the app reads and the private file.
     */
    private void seed(String... keys) {
        GestureLibrary library = GestureUtils.loadLibrary(context);
        for (String key : keys) library.addGesture(key, gesture());
        library.save();
    }

    /** Entries of the gesture file as written on disk. */
    private Set<String> file() {
        // The private file is reopened here without going through GestureUtils, so the result
        // shows what was saved rather than any library held in memory.
        GestureLibrary library = GestureLibraries.fromPrivateFile(context, "custom_gestures");
        library.load();
        return library.getGestureEntries();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turning off the item animator makes removed rows leave the RecyclerView at once instead of
     * lingering for an animation. The measure and layout then create the child rows that
     * getChildAt reads.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.setItemAnimator(null);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    /**
     * Rows are matched by the text of their name field. Only rows that are laid out as children
     * can be found, and a missing name fails the test with that name.
     */
    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private GestureCreatorView editor(Intent intent) {
        // The editor is idled after setup, so its initial load has been applied before the test
        // reads its views.
        GestureCreatorView a = Robolectric.buildActivity(GestureCreatorView.class, intent).setup().get();
        idle();
        return a;
    }

    /**
     * The drawing overlay is found among the views held by the shadow window manager. A null
     * result means the editor has removed it, which the tests rely on after a stroke is drawn.
     */
    private GestureOverlayView overlay() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (v instanceof GestureOverlayView) return (GestureOverlayView) v;
        return null;
    }

    /** Draws an L-shaped stroke on the overlay by touch, then lets it fade out. */
    private static void drawOn(View view) {
        // The stroke runs down from (100,100) to (100,400) in 20 steps of 15 px, then right to
        // (400,400) in 20 more steps. Events are spaced 10 ms apart, and the up event comes at
        // t+420.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * 15, 0));
        for (int i = 1; i <= 20; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 + i * 10, MotionEvent.ACTION_MOVE, 100 + i * 15, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 400, 400, 0));
        // Two seconds of idling let the overlay's fade-out and any handling that follows run to
        // the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void pick(Activity a, Intent result) {
        a.findViewById(R.id.bt_actions).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActionsListView.class.getName(), picker.intent.getComponent().getClassName());
        // The picker must be opened with the list-source extra set to 1, which is the value for
        // the gesture editor. The floating-buttons list uses 3 instead.
        assertEquals(1, picker.intent.getIntExtra("ActionsListSource", 0));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    /** Job 21: entries with their app or action; a tap opens the editor on one; delete removes it from the file. */
    @Test
    public void listShowsOpensAndDeletes() {
        // The two entries follow the id|name|package and id|name|action|code forms. Their second
        // column should show the app's name and the action's label.
        seed("100|Mail|claudio.app.fastactions", "200|Go home|action|home");
        GestureListView a = Robolectric.buildActivity(GestureListView.class).setup().get();
        idle();
        RecyclerView rv = list(a, R.id.rv_gesture_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The banner ad must have been asked to load when the list opened.
        assertNotNull(((AdView) a.findViewById(R.id.av_banner_sections)).getLastRequest());
        assertEquals(context.getString(R.string.app_name),
                ((TextView) row(rv, "Mail").findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(context.getString(R.string.home),
                ((TextView) row(rv, "Go home").findViewById(R.id.tv_app_name)).getText().toString());

        row(rv, "Mail").performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(GestureCreatorView.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("view_type", 0));
        // A tapped row opens the editor with view_type 1 and the full entry key as gesture_name.
        assertEquals("100|Mail|claudio.app.fastactions", edit.getStringExtra("gesture_name"));

        shadowOf(a).clickMenuItem(R.id.edit);
        idle();
        // The delete icon appears only after the edit menu item is clicked. Deleting "Go home"
        // must leave just the Mail entry in the file on disk.
        row(rv, "Go home").findViewById(R.id.iv_delete).performClick();
        idle();

        assertEquals(1, list(a, R.id.rv_gesture_list).getAdapter().getItemCount());
        assertEquals(Set.of("100|Mail|claudio.app.fastactions"), file());
    }

    /** Job 22: drawn on the overlay (mode 0), bound to an app, saved as a new entry; the list reloads. */
    @Test
    public void editorDrawsBindsAndSavesNewGesture() {
        // With view_type 0 the editor creates a new gesture. Its create button opens the overlay
        // that drawOn then strokes.
        GestureCreatorView a = editor(new Intent(context, GestureCreatorView.class).putExtra("view_type", 0));
        a.findViewById(R.id.bt_create_gesture).performClick();
        drawOn(overlay());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_gesture_icon)).getDrawable());
        // After drawing, the thumbnail must be set and the overlay window gone.
        assertNull(overlay());

        pick(a, new Intent().putExtra("package_name", "claudio.app.fastactions"));
        assertEquals(context.getString(R.string.app_name),
                ((TextView) a.findViewById(R.id.tv_selected_action)).getText().toString());
        ((TextView) a.findViewById(R.id.et_gesture_name)).setText("Mail");
        a.findViewById(R.id.bt_save).performClick();
        idle();

        Set<String> entries = file();
        assertEquals(1, entries.size());
        // A new entry gets a numeric id generated at save time, so only its form is matched.
        assertTrue(entries.iterator().next().matches("\\d+\\|Mail\\|claudio\\.app\\.fastactions"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The editor's result carries need_refresh=true, which tells the list to reload.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("need_refresh", false));

        GestureListView list = Robolectric.buildActivity(GestureListView.class).setup().get();
        idle();
        list.findViewById(R.id.fab_new_gesture).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(0, create.getIntExtra("view_type", -1));
        // A second entry is seeded before the result is delivered, so the reload must pick it up,
        // raising the count from one to two.
        seed("300|Other|action|back");
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra("need_refresh", true));
        idle();
        assertEquals(2, list(list, R.id.rv_gesture_list).getAdapter().getItemCount());
    }

    /** Job 22 and rule: an edited gesture, bound to an action, replaces its entry (one entry). */
    @Test
    public void editorUpdatesExistingEntry() {
        seed("100|Mail|claudio.app.fastactions");
        // The gesture's own id is kept, because an edited entry must be saved under it rather than
        // under the 100 in its old key.
        long id = GestureUtils.getFirstGesture(context, "100|Mail|claudio.app.fastactions").getID();
        GestureCreatorView a = editor(new Intent(context, GestureCreatorView.class)
                .putExtra("view_type", 1).putExtra("gesture_name", "100|Mail|claudio.app.fastactions"));
        assertEquals("Mail", ((TextView) a.findViewById(R.id.et_gesture_name)).getText().toString());
        pick(a, new Intent().putExtra("action_code", "home"));
        ((TextView) a.findViewById(R.id.et_gesture_name)).setText("Home");
        shadowOf(a).clickMenuItem(R.id.save);
        idle();
        // After rebinding to the home action and renaming, the old key is replaced: the file holds
        // exactly one entry, made from the kept id, the new name, and "action|home".
        assertEquals(Set.of(id + "|Home|action|home"), file());
        assertTrue(a.isFinishing());
    }

    /** Rule: in edit mode, a pick and back before the gesture file has loaded close the editor without a crash. */
    @Test
    public void editorLeftBeforeTheLibraryLoads() {
        seed("100|Mail|claudio.app.fastactions");
        // Clearing the library held by GestureUtils means the editor has to load it again.
        // Stopping at create() keeps that load from completing before the pick and the back press.
        ReflectionHelpers.setStaticField(GestureUtils.class, "library", null);
        GestureCreatorView a = Robolectric.buildActivity(GestureCreatorView.class, new Intent(context, GestureCreatorView.class)
                .putExtra("view_type", 1).putExtra("gesture_name", "100|Mail|claudio.app.fastactions")).create().get();
        pick(a, new Intent().putExtra("action_code", "home"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Rules: no name or no gesture is refused with the error toast and nothing is written. */
    @Test
    public void saveRefusesEmptyNameOrNoGesture() {
        GestureCreatorView a = editor(new Intent(context, GestureCreatorView.class));
        // An action and a name are set, but no gesture has been drawn, so the first save must be
        // refused.
        pick(a, new Intent().putExtra("action_code", "home"));
        ((TextView) a.findViewById(R.id.et_gesture_name)).setText("Home");
        a.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals(context.getString(R.string.error_create_gesture), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.bt_create_gesture).performClick();
        drawOn(overlay());
        ((TextView) a.findViewById(R.id.et_gesture_name)).setText("");
        // The toast record is cleared, so the second check can only pass if the empty-name save
        // shows the toast again.
        ShadowToast.reset();
        a.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals(context.getString(R.string.error_create_gesture), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Neither refused save may write anything: the file stays empty and the editor stays open.
        assertTrue(file().isEmpty());
    }

    /** Job 22: cancel without changes closes; with a drawn gesture it asks, and "cancel" closes without saving. */
    @Test
    public void cancelWithChangesAsksToConfirm() {
        GestureCreatorView a = editor(new Intent(context, GestureCreatorView.class));
        // Without any change, cancel closes the editor at once, with no dialog.
        a.findViewById(R.id.bt_cancel).performClick();
        assertTrue(a.isFinishing());

        GestureCreatorView b = editor(new Intent(context, GestureCreatorView.class));
        b.findViewById(R.id.bt_create_gesture).performClick();
        drawOn(overlay());
        b.findViewById(R.id.bt_cancel).performClick();
        assertFalse(b.isFinishing());
        // Once a gesture has been drawn, cancel shows a dialog. Its positive button closes the
        // editor, and the result's need_refresh must be false; the default of true in the read
        // makes a missing extra fail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(b.isFinishing());
        assertFalse(shadowOf(b).getResultIntent().getBooleanExtra("need_refresh", true));
    }

    /** Job 23: the chosen colour is returned; stored as the setting, the overlay stroke uses it, and thumbnails keep the fixed gesture colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colorPickerColourUsedByOverlayNotThumbnails() {
        // The picker is opened with an initial colour. Clicking the second swatch of the twelve
        // must return the colour checked below under the gestures_color extra.
        ColorPickerView p = Robolectric.buildActivity(ColorPickerView.class,
                new Intent(context, ColorPickerView.class).putExtra("selected_color", 0xFFFFC107)).setup().get();
        RecyclerView grid = list(p, R.id.rv_default_colors);
        assertEquals(12, grid.getAdapter().getItemCount());
        grid.getChildAt(1).findViewById(R.id.iv_color).performClick();
        p.findViewById(R.id.bt_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        int color = shadowOf(p).getResultIntent().getIntExtra("gestures_color", 0);
        assertEquals(0xFFF44336, color);

        // The returned colour is stored as the setting before the AppPicker is created, so the
        // overlay it adds can pick it up as its stroke colour.
        PrefsHelper.putInt(context, "gestures_color", color);
        new AppPicker(context, 0, null);
        assertEquals(color, overlay().getGestureColor());
        // The thumbnail is searched over its top-left 100×100 pixels for the fixed gesture colour
        // resource. Native graphics mode makes the drawn pixels real, so getPixel reflects the
        // stroke.
        Bitmap thumb = ((BitmapDrawable) GestureUtils.toDrawable(context, gesture())).getBitmap();
        boolean found = false;
        for (int x = 0; x < 100 && !found; x++)
            for (int y = 0; y < 100 && !found; y++) found = thumb.getPixel(x, y) == context.getColor(R.color.colorGesture);
        assertTrue(found);
    }

    /** Slips: with no colour handed in the preview shows the default colour, not its resource id; an unknown entry's thumbnail is ic_cancel. */
    @Test
    public void defaultColourAndUnknownThumbnail() {
        ColorPickerView p = Robolectric.buildActivity(ColorPickerView.class).setup().get();
        // Opened with no extras, the preview's background must be the default colour value itself,
        // not an integer resource id.
        assertEquals(0xFFFFC107, ((ColorDrawable) p.findViewById(R.id.iv_selected_color).getBackground()).getColor());
        // An entry whose target is neither an installed app nor a known action still gets a
        // non-null drawable.
        assertNotNull(GestureUtils.getGestureDrawable(context, "1|none|x"));
    }
}
