/*
 * Hands out one process-wide manager that creates each persistence store on first request and then
 * returns the same object. It also owns the CREATE TABLE statements that DatabaseHelper.onCreate
 * runs. Store creation is lazy, so no store object exists until a caller asks for it with a
 * Context. That first Context is the one passed to the store's constructor, and later Contexts are
 * ignored.
 */
package app.data;

import android.content.Context;

import app.shortcut.ShortcutSqlStore;
import app.shortcut.ShortcutStore;

import app.storage.FloatingButtonDao;
import app.storage.FloatingButtonStore;
import app.storage.SectionDao;
import app.storage.SectionDetailDao;
import app.storage.SectionDetailStore;
import app.storage.SectionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-scoped factory for the app's persistence stores.
 */
public final class DatabaseManager {

    // ──────────────────────────────────────────────────────────────────────
    // Singleton
    // ──────────────────────────────────────────────────────────────────────

    private static DatabaseManager instance;

    /**
     * Synchronized so that two threads calling at the same time cannot create two managers. The
     * store accessors below are not synchronized.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null)
            instance = new DatabaseManager();
        return instance;
    }

    // ──────────────────────────────────────────────────────────────────────
    // Internal stores (lazy-initialised)
    // ──────────────────────────────────────────────────────────────────────

    private ShortcutStore applicationStore;
    private FloatingButtonStore floatingButtonStore;
    private SectionDetailStore sectionDetailStore;
    private SectionStore sectionStore;

    // ──────────────────────────────────────────────────────────────────────
    // Public accessors
    // ──────────────────────────────────────────────────────────────────────

    public ShortcutStore getApplicationStore(Context context) {
        // The first call builds the store with this context. Every later call returns the cached
        // store whatever context it passes. The other three accessors follow the same pattern.
        if (applicationStore == null)
            applicationStore = new ShortcutSqlStore(context);
        return applicationStore;
    }

    public SectionStore getSectionStore(Context context) {
        if (sectionStore == null)
            sectionStore = new SectionDao(context);
        return sectionStore;
    }

    public SectionDetailStore getSectionDetailStore(Context context) {
        if (sectionDetailStore == null)
            sectionDetailStore = new SectionDetailDao(context);
        return sectionDetailStore;
    }

    public FloatingButtonStore getFloatingButtonStore(Context context) {
        if (floatingButtonStore == null)
            floatingButtonStore = new FloatingButtonDao(context);
        return floatingButtonStore;
    }

    // ──────────────────────────────────────────────────────────────────────
    // Schema — used by DatabaseHelper.onCreate
    // ──────────────────────────────────────────────────────────────────────

    /**
     * Returns the SQL statements needed to create the app schema.
     */
    List<String> getSchemaStatements() {
        // The list is rebuilt on each call and holds three statements, for sections,
        // section_detail and floating_buttons. IF NOT EXISTS lets a statement run against a
        // database that already has the table without failing. No foreign key is declared on
        // section_detail.SectionsId. Each table uses an AUTOINCREMENT Id, so row ids are not
        // reused after deletes.
        List<String> list = new ArrayList<>();
        list.add("CREATE TABLE IF NOT EXISTS sections (Id INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT); ");
        list.add("CREATE TABLE IF NOT EXISTS section_detail (Id INTEGER PRIMARY KEY AUTOINCREMENT,SectionsId INTEGER,Type INTEGER,Name TEXT);");
        list.add("CREATE TABLE IF NOT EXISTS floating_buttons (Id INTEGER PRIMARY KEY AUTOINCREMENT,Type INTEGER,Name TEXT,Position_Portrait TEXT,Position_Landscape TEXT);");
        return list;
    }

}   // end class
