/*
 * Keeps the items of each section in the section_detail table, where SectionsId links a row to a
 * section, and maps rows to ActionItem. Inserts come in a synchronous form returning the inherited
 * insert's long and an async form that hands the outcome to an InsertCallback; deletes by name or
 * by section and name are async, while the delete by section alone is synchronous. Reads run a
 * SELECT through query and pass the rows, built by readSectionDetail, to an
 * ActionItemListCallback. SectionDao.deleteSection calls deleteDetailsBySectionId through
 * SectionDetailStore to clear a section's items before removing the section.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.shortcut.ShortcutSqlStore;

import v1.CursorCallback;
import v1.DeleteCallback;
import v1.InsertCallback;

import x1.ActionItemListCallback;

import app.cybenix.model.ActionItem;

public class SectionDetailDao extends ShortcutSqlStore implements SectionDetailStore {

    public SectionDetailDao(Context context) {
        super(context);
    }

    /**
     * Must mirror the inserts.
     */
    private ActionItem readSectionDetail(Cursor cursor) {
        ActionItem actionItem = new ActionItem();
        actionItem.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        actionItem.setSectionId(cursor.getInt(cursor.getColumnIndex("SectionsId")));
        actionItem.setLabel(cursor.getString(cursor.getColumnIndex("Name")));
        actionItem.setType(cursor.getInt(cursor.getColumnIndex("Type")));
        return actionItem;
    }

    @Override public void insertDetailAsync(int sectionId, ActionItem actionItem,
        InsertCallback callback) {
        ContentValues contentValues = new ContentValues();
        // The section id comes from the parameter, not from the item, so any section id already
        // set on actionItem is not written.
        contentValues.put("SectionsId", sectionId);
        contentValues.put("Name", actionItem.getLabel());
        contentValues.put("Type", actionItem.getType());
        // The outcome reaches callback through the inherited insertAsync instead of being
        // returned.
        super.insertAsync("section_detail", null, contentValues, callback);
    }

    @Override public long insertDetail(int sectionId, ActionItem actionItem) {
        ContentValues contentValues = new ContentValues();
        // Writes the same three columns as insertDetailAsync; both must stay in step with
        // readSectionDetail.
        contentValues.put("SectionsId", sectionId);
        contentValues.put("Name", actionItem.getLabel());
        contentValues.put("Type", actionItem.getType());
        return super.insert("section_detail", null, contentValues);
    }

    @Override public void getAllDetails(final ActionItemListCallback callback) {
        // The list is created once per call, outside the cursor callback, and passed on after the
        // cursor closes; with a null callback the result is dropped.
        final List<ActionItem> actionItems = new ArrayList<>();
        String sql = "SELECT Id, SectionsId, Name, Type FROM section_detail";
        super.query(sql, null, new CursorCallback() {
            @Override public void onCursor(Cursor cursor) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        actionItems.add(readSectionDetail(cursor));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (callback != null) {
                    callback.onResult(actionItems);
                }
            }
        });
    }

    @Override public void deleteDetailByName(String name, DeleteCallback callback) {
        // Matches Name in every section, so an item with that name is removed from all sections at
        // once, unlike deleteDetail.
        deleteAsync("section_detail", "Name=?", new String[] {name}, callback);
    }

    @Override public void deleteDetail(int sectionId, String name, DeleteCallback callback) {
        // Removes this name from one section only.
        deleteAsync("section_detail", "SectionsId=? AND Name=?", new String[] {
            String.valueOf(sectionId), name
        }, callback);
    }

    @Override public void getDetailsBySectionId(int sectionId,
        final ActionItemListCallback callback) {
        String sql = "SELECT Id, SectionsId, Name, Type FROM section_detail WHERE SectionsId = ?";
        super.query(sql, new String[] {String.valueOf(sectionId)}, new CursorCallback() {
            @Override public void onCursor(Cursor cursor) {
                // Here the list is created inside onCursor, so each cursor delivery starts from an
                // empty list.
                final List<ActionItem> actionItems = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        actionItems.add(readSectionDetail(cursor));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (callback != null) {
                    callback.onResult(actionItems);
                }
            }
        });
    }

    @Override public long deleteDetailsBySectionId(int sectionId) {
        // Returns the inherited delete's result as is; SectionDao.deleteSection does not use it
        // and detects failure only through exceptions.
        return super.delete("section_detail", "SectionsId=?", new String[] {
            String.valueOf(sectionId)
        });
    }


}
