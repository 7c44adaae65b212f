/*
 * Robolectric tests of the floating-buttons list screen. Buttons are stored straight into the
 * floating-button store, the screen is opened, and its RecyclerView rows are compared with the
 * store's contents. The tests also drive the add button, the action picker's result and the
 * edit-mode delete icons. Every test runs with overlay permission granted and a freshly fetched
 * store.
 */
package claudio.app.fastactions.view.floating_buttons_list_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseManager;
import app.model.ShortcutSlot;
import app.storage.FloatingButtonStore;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.actions_list_view.ActionsListView;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonsListTest {

    private Context context;
    private FloatingButtonStore store;

    @Before
    public void setUp() {
        Statics.reset();
        context = RuntimeEnvironment.getApplication();
        store = DatabaseManager.getInstance().getFloatingButtonStore(context);
        // Overlay permission is granted up front, so the screen does not stop to ask for it.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * The store hands its rows to a callback. The list is returned right after the call, so this
     * helper counts on the callback having run by then.
     */
    private List<ShortcutSlot> stored() {
        List<ShortcutSlot> out = new ArrayList<>();
        store.getAllButtons(out::addAll);
        return out;
    }

    /**
     * Measuring and laying the RecyclerView out in a 1000 by 5000 box makes it create its child
     * rows; without this, getChildAt would return nothing.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_floating_buttons);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    private FloatingButtonsListView open() {
        FloatingButtonsListView a = Robolectric.buildActivity(FloatingButtonsListView.class).setup().get();
        // Idling the main looper after setup lets the store's rows reach the adapter before a test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Job 25: the stored buttons are listed; one is added through the picker and one deleted. */
    @Test
    public void listsAddsThroughPickerAndDeletes() {
        // The row is stored with the code "home", but the list is expected to show the display
        // label "Home".
        store.insertButton(new ShortcutSlot(1, "home", "0|0", "0|0"));
        FloatingButtonsListView a = open();
        assertEquals("Home", ((TextView) list(a).getChildAt(0).findViewById(R.id.tv_label)).getText().toString());

        a.findViewById(R.id.fab_new_floating_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActionsListView.class.getName(), picker.intent.getComponent().getClassName());
        // The picker must be opened with the list-source extra set to 3. The default of 0 in the
        // read makes a missing extra fail the check.
        assertEquals(3, picker.intent.getIntExtra("ActionsListSource", 0));
        // The picker's result is handed back directly. It carries the action code "back", which
        // should be appended as a second row and a second stored button.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("action_code", "back"));
        assertEquals(2, list(a).getAdapter().getItemCount());
        // The stored label stays the raw code "back", unlike the display text checked above.
        assertEquals("back", stored().get(1).getLabel());

        // edit mode shows the delete buttons; deleting the first removes it from the list and the database
        shadowOf(a).clickMenuItem(R.id.edit);
        // Row 0 is the "home" button, so after the delete only the "back" button remains, both in
        // the adapter and in the store.
        list(a).getChildAt(0).findViewById(R.id.iv_fb_delete).performClick();
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals(1, stored().size());
        assertEquals("back", stored().get(0).getLabel());
    }

    /** Rule: at 10 buttons the picker is not opened and the limit toast shows. */
    @Test
    public void tenButtonsRefuseAnother() {
        // Ten buttons are stored, which reaches the limit, so the add click must neither open the
        // picker nor start any activity for result.
        for (int i = 0; i < 10; i++) store.insertButton(new ShortcutSlot(1, "home", "0|0", "0|0"));
        FloatingButtonsListView a = open();
        a.findViewById(R.id.fab_new_floating_button).performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(context.getString(R.string.max_floating_buttons), ShadowToast.getTextOfLatestToast());
    }
}
