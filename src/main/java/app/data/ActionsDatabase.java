package app.data;

import android.content.ContentValues;
import android.content.Context;

import app.cybenix.model.ActionItem;
import app.cybenix.model.ActionSection;
import app.cybenix.model.ActionSectionList;
import app.service.CybeNixService;
import app.shortcut.ShortcutSqlStore;
import app.storage.FloatingButtonStore;
import app.storage.SectionDetailStore;
import app.storage.SectionStore;

/**
 * The overlay service's data: sections with their items, and the floating buttons, over the
 * DatabaseManager stores. Each load or change ends in the service's callback for it.
 */
public class ActionsDatabase {

    private final CybeNixService service;
    private SectionStore sectionStore;
    private SectionDetailStore detailStore;
    private FloatingButtonStore buttonStore;

    public ActionsDatabase(CybeNixService service) {
        this.service = service;
    }

    public void open() {
        Context context = service.getContext();
        sectionStore = DatabaseManager.getInstance().getSectionStore(context);
        detailStore = DatabaseManager.getInstance().getSectionDetailStore(context);
        buttonStore = DatabaseManager.getInstance().getFloatingButtonStore(context);
    }

    /** Closes the shared database; a store's next call opens it again. */
    public void close() {
        ((ShortcutSqlStore) sectionStore).close();
    }

    /** Every section with its items, to the service's action list. */
    public void reload() {
        sectionStore.getAllSections(sections -> {
            for (ActionSection section : sections) {
                detailStore.getDetailsBySectionId(section.getSectionId(), section::setItems);
            }
            ActionSectionList list = new ActionSectionList();
            list.setSections(sections);
            if (service.getContext() != null) service.showSections(list);
        });
    }

    /** The floating buttons (table floating_buttons), to the service's shortcut panel. */
    public void loadShortcuts() {
        buttonStore.getAllButtons(service::showShortcuts);
    }

    public void addSection(ActionSection section) {
        int sectionId = (int) sectionStore.insertSection(section);
        for (ActionItem item : section.getItems()) {
            detailStore.insertDetail(sectionId, item);
        }
    }

    /** An app no longer installed leaves every section. */
    public void addUnavailableApp(String packageName) {
        detailStore.deleteDetailByName(packageName, rows -> service.onAppRemoved(packageName));
    }

    /** A contact no longer there leaves every section. */
    public void addMissingContact(String contactId) {
        detailStore.deleteDetailByName(contactId, rows -> service.onContactRemoved(contactId));
    }

    /** Adds an app (item kind 0) to a section. */
    public void saveShortcut(int sectionId, String packageName) {
        detailStore.insertDetailAsync(sectionId, new ActionItem(sectionId, packageName, 0),
                rowId -> service.onAppAdded());
    }

    public void updateShortcut(int id, String portraitPosition, String landscapePosition) {
        buttonStore.updatePositions(id, portraitPosition, landscapePosition);
    }

    /** Renames a section, then the service's list is loaded again. */
    public void updateSection(int sectionId, String name) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        ((ShortcutSqlStore) sectionStore).update("sections", values, "Id=?", new String[] {String.valueOf(sectionId)});
        reload();
    }

    public void clear() {
        sectionStore.getAllSections(sections -> {
            for (ActionSection section : sections) {
                sectionStore.deleteSection(section.getSectionId());
            }
        });
    }
}
