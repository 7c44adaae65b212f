/*
 * Exercises the database layer through DatabaseManager's stores under Robolectric. It covers
 * inserting and reading back sections, their items and floating buttons, deleting a section
 * together with its items, position updates per orientation, reopening after a close, and
 * PrefsHelper's defaults. Each read passes a list's addAll as its callback and asserts right after
 * the call, so the tests rely on the stores answering before the call returns.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.PrefsHelper;
import app.cybenix.model.ActionItem;
import app.cybenix.model.ActionSection;
import app.model.ShortcutSlot;
import app.storage.FloatingButtonStore;
import app.storage.SectionDetailStore;
import app.storage.SectionStore;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Context context;
    private DatabaseManager manager;

    @Before
    public void setUp() {
        Statics.reset();
        context = RuntimeEnvironment.getApplication();
        manager = DatabaseManager.getInstance();
    }

    /** Job 27: the three tables exist on first open; a section, its items and a button come back. */
    @Test
    public void storesRoundTripSectionsItemsAndButtons() {
        SectionStore sections = manager.getSectionStore(context);
        SectionDetailStore details = manager.getSectionDetailStore(context);
        FloatingButtonStore buttons = manager.getFloatingButtonStore(context);

        ActionSection section = new ActionSection();
        section.setTitle("Actions");
        int sectionId = (int) sections.insertSection(section);
        details.insertDetail(sectionId, new ActionItem("home", 1));
        details.insertDetail(sectionId, new ActionItem("com.example.mail", 0));
        int buttonId = (int) buttons.insertButton(new ShortcutSlot(0, "com.example.mail", "10|20", "30|40"));

        // The file is opened directly and read-only to check the schema apart from the stores: the
        // sqlite_master query must find all three table names.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("CybeNix.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('sections','section_detail','floating_buttons')", null);
        assertEquals(3, tables.getCount());
        tables.close();
        db.close();

        List<ActionSection> readSections = new ArrayList<>();
        // The assertion right after this call holds only when the callback has already run by the
        // time getAllSections returns.
        sections.getAllSections(readSections::addAll);
        assertEquals(1, readSections.size());
        assertEquals("Actions", readSections.get(0).getTitle());

        List<ActionItem> items = new ArrayList<>();
        details.getDetailsBySectionId(sectionId, items::addAll);
        assertEquals(2, items.size());
        // Items come back in insertion order: "home" with type 1 first, then the mail package with
        // type 0.
        assertEquals("home", items.get(0).getLabel());
        assertEquals(1, items.get(0).getType());
        assertEquals(0, items.get(1).getType());

        List<ShortcutSlot> slots = new ArrayList<>();
        buttons.getAllButtons(slots::addAll);
        assertEquals(1, slots.size());
        // The id read back must be the row id that insertButton returned, and each position string
        // must come back exactly as given.
        assertEquals(buttonId, slots.get(0).getId());
        assertEquals("10|20", slots.get(0).getPortraitPosition());
        assertEquals("30|40", slots.get(0).getLandscapePosition());
    }

    @Test
    public void deletingASectionDeletesItsItemsOnly() {
        SectionStore sections = manager.getSectionStore(context);
        SectionDetailStore details = manager.getSectionDetailStore(context);
        ActionSection first = new ActionSection();
        first.setTitle("A");
        ActionSection second = new ActionSection();
        second.setTitle("B");
        int firstId = (int) sections.insertSection(first);
        int secondId = (int) sections.insertSection(second);
        details.insertDetail(firstId, new ActionItem("back", 1));
        details.insertDetail(secondId, new ActionItem("home", 1));

        // deleteSection reports a failure with true
        assertFalse(sections.deleteSection(firstId));

        // After the delete only the second section is left, and of all items only its "home"
        // remains, so the delete removed the first section's items and no others.
        List<ActionSection> left = new ArrayList<>();
        sections.getAllSections(left::addAll);
        assertEquals(1, left.size());
        assertEquals(secondId, left.get(0).getSectionId());
        List<ActionItem> items = new ArrayList<>();
        details.getAllDetails(items::addAll);
        assertEquals(1, items.size());
        assertEquals("home", items.get(0).getLabel());
    }

    @Test
    public void clearedSectionTakesNewItems() {
        // Works on an in-memory ActionSection only: clearItems empties the list, and a later add
        // starts from zero, which leaves one item, "back".
        ActionSection section = new ActionSection();
        section.addItem(new ActionItem("home", 1));
        section.clearItems();
        section.addItem(new ActionItem("back", 1));
        assertEquals(1, section.getItems().size());
        assertEquals("back", section.getItems().get(0).getLabel());
    }

    @Test
    public void positionsUpdatePerOrientationAndEmptyOnesStay() {
        FloatingButtonStore buttons = manager.getFloatingButtonStore(context);
        int id = (int) buttons.insertButton(new ShortcutSlot(1, "home", "0|0", "0|0"));

        // updatePositions returns the number of rows changed. A portrait-only change gives 1, an
        // empty portrait with a null landscape gives 0 and changes nothing, and a landscape-only
        // change gives 1.
        assertEquals(1, buttons.updatePositions(id, "5|6", null));
        assertEquals(0, buttons.updatePositions(id, "", null));
        assertEquals(1, buttons.updatePositions(id, null, "7|8"));

        List<ShortcutSlot> slots = new ArrayList<>();
        buttons.getButtonById(id, slots::addAll);
        // Both earlier updates survive the ones after them: a null or empty side leaves that
        // orientation's stored position as it was.
        assertEquals("5|6", slots.get(0).getPortraitPosition());
        assertEquals("7|8", slots.get(0).getLandscapePosition());
        assertTrue(buttons.deleteButton(id));
    }

    @Test
    public void storeClosedByTheMainScreenReopensForTheService() {
        // The application store is closed first; a section insert afterwards must still return a
        // positive id, so the stores do not depend on that handle staying open.
        manager.getApplicationStore(context).close();
        ActionSection section = new ActionSection();
        section.setTitle("After close");
        assertTrue(manager.getSectionStore(context).insertSection(section) > 0);
    }

    @Test
    public void prefsHelperDefaultsForMissingKeys() {
        // Missing keys read as "" for strings, false for booleans and -1 for ints and longs.
        assertEquals("", PrefsHelper.getString(context, "missing"));
        assertFalse(PrefsHelper.getBoolean(context, "missing"));
        assertEquals(-1, PrefsHelper.getInt(context, "missing"));
        assertEquals(-1L, PrefsHelper.getLong(context, "missing"));
        PrefsHelper.putInt(context, "actions_size", 3);
        // Read straight from SharedPreferences with a different default, 0, so the value 3 proves
        // that putInt wrote to the file getPrefFileName names.
        assertEquals(3, context.getSharedPreferences(PrefsHelper.getPrefFileName(), Context.MODE_PRIVATE).getInt("actions_size", 0));
    }
}
