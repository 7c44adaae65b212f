/*
 * Drives the section list screen and a section's detail screen under Robolectric. Each test checks
 * that clicks on lists, buttons and dialogs change both what the section and section-detail stores
 * hold and what the lists show. Each test resets shared statics, seeds the stores directly through
 * DatabaseManager, builds the activity and idles the main looper so the lists fill. Each
 * RecyclerView is laid out before its children are read. Every add or delete is expected to start
 * a service with the action_handler_data action. assertServiceReloaded takes one such start from
 * the queue per call.
 */
package claudio.app.fastactions.view.SidebarSections_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cybenix.model.ActionItem;
import app.cybenix.model.ActionSection;
import app.data.DatabaseManager;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.SidebarSectionDetail_View.SectionDetailView;
import claudio.app.fastactions.view.actions_list_view.ActionsListView;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    private Context context;
    private DatabaseManager db;

    @Before
    public void setUp() {
        Statics.reset();
        context = RuntimeEnvironment.getApplication();
        db = DatabaseManager.getInstance();
    }

    private int addSection(String name) {
        ActionSection s = new ActionSection();
        s.setTitle(name);
        // insertSection returns the new row id as a long. It is narrowed to int because the
        // screens pass ids through the int section_id extra.
        return (int) db.getSectionStore(context).insertSection(s);
    }

    private List<String> storedSections() {
        List<String> out = new ArrayList<>();
        // The helper returns out straight after the call, so it only sees rows if the store runs
        // the callback before getAllSections returns.
        db.getSectionStore(context).getAllSections(list -> list.forEach(s -> out.add(s.getTitle())));
        return out;
    }

    private List<String> storedItems(int sectionId) {
        List<String> out = new ArrayList<>();
        // Collects the stored labels of one section's items, with the same callback timing as
        // storedSections.
        db.getSectionDetailStore(context).getDetailsBySectionId(sectionId, list -> list.forEach(i -> out.add(i.getLabel())));
        return out;
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measures unconstrained and lays out in a 1000×5000 box so the RecyclerView binds rows;
        // without a layout getChildAt has no children to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    private static void assertServiceReloaded() {
        // Each call pops the oldest unchecked service start, so one call per add or delete keeps
        // later checks aligned.
        Intent reload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action_handler_data", reload.getAction());
        assertEquals("claudio.app.fastactions.view.main_service_view.MainServiceView", reload.getComponent().getClassName());
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, such as posted list updates, before
        // the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 26: the sections are listed, one is added by name (an empty name is refused) and one deleted; the service reloads. */
    @Test
    public void sectionsListAddAndDelete() {
        addSection("Actions");
        SectionsView a = Robolectric.buildActivity(SectionsView.class).setup().get();
        idle();
        // Row 0 shows the seeded section's title in its tv_label view.
        assertEquals("Actions", ((TextView) list(a, R.id.rv_sections).getChildAt(0).findViewById(R.id.tv_label)).getText().toString());

        a.findViewById(R.id.fab_new_section).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Pressing OK while the name field is empty must show the mandatory-name toast and leave
        // the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(context.getString(R.string.sections_name_mandatory), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Work");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new section is stored after the seeded one, and the list now shows both.
        assertEquals(List.of("Actions", "Work"), storedSections());
        assertEquals(2, list(a, R.id.rv_sections).getAdapter().getItemCount());
        assertServiceReloaded();

        // Deleting row 0 removes Actions from the store and the list, leaving Work as the only
        // row, which the tap below opens.
        list(a, R.id.rv_sections).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("Work"), storedSections());
        assertEquals(1, list(a, R.id.rv_sections).getAdapter().getItemCount());
        assertServiceReloaded();

        // a tap opens the section's items
        list(a, R.id.rv_sections).getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SectionDetailView.class.getName(), open.getComponent().getClassName());
        // The started intent must carry Work's stored id under section_id; the default of -1 would
        // mean the extra is absent.
        assertEquals(storedSectionId("Work"), open.getIntExtra("section_id", -1));
    }

    private int storedSectionId(String name) {
        // A one-element array lets the lambda write the result. It stays -1 when no title matches,
        // and with duplicate titles the last match wins.
        int[] id = {-1};
        db.getSectionStore(context).getAllSections(list -> list.forEach(s -> { if (s.getTitle().equals(name)) id[0] = s.getSectionId(); }));
        return id[0];
    }

    /** Job 26: a section's items are listed, one is added through the picker and one deleted from this section only; the service reloads. */
    @Test
    public void sectionItemsAddThroughPickerAndDelete() {
        int id = addSection("Actions");
        int other = addSection("Music");
        // Both sections get an item with the same code, home, so the later delete can show it
        // touches only the open section.
        db.getSectionDetailStore(context).insertDetail(id, new ActionItem(id, "home", 1));
        db.getSectionDetailStore(context).insertDetail(other, new ActionItem(other, "home", 1));
        SectionDetailView a = Robolectric.buildActivity(SectionDetailView.class,
                new Intent(context, SectionDetailView.class).putExtra("section_id", id)).setup().get();
        idle();
        // The item stored with label home appears as Home in its row.
        assertEquals("Home", ((TextView) list(a, R.id.rv_section_items).getChildAt(0).findViewById(R.id.tv_label)).getText().toString());

        a.findViewById(R.id.fab_new_section_item).performClick();
        // The add button must start ActionsListView for a result. The test answers it with
        // RESULT_OK and a package_name extra, as the picker would.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActionsListView.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("package_name", "com.example.mail"));
        // The returned package name is stored as a second item of this section, after the existing
        // one.
        assertEquals(List.of("home", "com.example.mail"), storedItems(id));
        assertEquals(2, list(a, R.id.rv_section_items).getAdapter().getItemCount());
        assertServiceReloaded();

        list(a, R.id.rv_section_items).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("com.example.mail"), storedItems(id));
        // The other section's item with the same code survives the delete.
        assertEquals(List.of("home"), storedItems(other));
        assertEquals(1, list(a, R.id.rv_section_items).getAdapter().getItemCount());
        assertServiceReloaded();
    }

    /** Rule: deleting a section takes its items with it, and leaves other sections' items. */
    @Test
    public void sectionDeleteCascadesToItems() {
        int gone = addSection("Gone");
        int kept = addSection("Kept");
        db.getSectionDetailStore(context).insertDetail(gone, new ActionItem(gone, "home", 1));
        db.getSectionDetailStore(context).insertDetail(kept, new ActionItem(kept, "back", 1));
        SectionsView a = Robolectric.buildActivity(SectionsView.class).setup().get();
        idle();
        // Row 0 is Gone, the first section inserted. Deleting it must also drop its item while
        // Kept's item remains.
        list(a, R.id.rv_sections).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of(), storedItems(gone));
        assertEquals(List.of("back"), storedItems(kept));
    }
}
