/*
 * Stores sections, each an Id and a Name, in the sections table and maps rows to ActionSection
 * through the inherited ShortcutSqlStore helpers. Reads go through query with a CursorCallback
 * that collects every row before handing the list to the SectionCallback. Deleting a section also
 * deletes its rows in section_detail, using the SectionDetailStore obtained from DatabaseManager,
 * between a beginTransaction and endTransaction opened on this store.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseManager;

import app.shortcut.ShortcutSqlStore;

import v1.CursorCallback;
import v1.SectionCallback;

import app.cybenix.model.ActionSection;

public class SectionDao extends ShortcutSqlStore implements SectionStore {

    public SectionDao(Context context) {
        super(context);
    }

    private ActionSection readSection(Cursor cursor) {
        ActionSection actionSection = new ActionSection();
        actionSection.setSectionId(cursor.getInt(cursor.getColumnIndex("Id")));
        actionSection.setTitle(cursor.getString(cursor.getColumnIndex("Name")));
        return actionSection;
    }

    @Override public void getAllSections(final SectionCallback callback) {
        final List<ActionSection> sections = new ArrayList<>();
        String sql = "SELECT Id, Name FROM sections";
        super.query(sql, null, new CursorCallback() {
            @Override public void onCursor(Cursor cursor) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        sections.add(readSection(cursor));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The callback is invoked without a null check, so callers must pass a non-null
                // one.
                callback.onResult(sections);
            }
        });
    }

    @Override public long insertSection(ActionSection actionSection) {
        ContentValues contentValues = new ContentValues();
        // Only Name is written; Id is left out of the values.
        contentValues.put("Name", actionSection.getTitle());
        return super.insert("sections", null, contentValues);
    }

    // Returns true when the deletion failed.
    @Override public boolean deleteSection(int id) {
        super.beginTransaction();
        try {
            DatabaseManager databaseManager = DatabaseManager.getInstance();
            SectionDetailStore detailDao = databaseManager.getSectionDetailStore(super.getContext());
            // Detail rows are removed first, then the section row, both inside the transaction
            // begun above.
            detailDao.deleteDetailsBySectionId(id);
            super.delete("sections", "Id=?", new String[] {String.valueOf(id)});
        } catch (Exception ignored) {
            super.endTransaction();
            return true;
        } catch (Throwable throwable) {
            // Throwables that are not Exceptions still end the transaction before being rethrown,
            // so it is not left open.
            super.endTransaction();
            throw throwable;
        }
        // Marked successful only after both deletes returned without throwing; returning false
        // here signals success.
        super.setTransactionSuccessful();
        super.endTransaction();
        return false;
    }
}
