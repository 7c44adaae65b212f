/*
 * Reads and writes rows of the floating_buttons table through the query, insert, update and delete
 * helpers inherited from ShortcutSqlStore, mapping each row to a ShortcutSlot. Both read methods
 * pass a SQL string to query and receive the cursor in a CursorCallback, where readFloatingButton
 * turns every row into a slot before the list goes to the caller's FloatingButtonCallback. The
 * write methods build ContentValues keyed by the same column names the reads select, so a column
 * renamed in one place must be renamed in all of them.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.core.StringUtils;

import app.shortcut.ShortcutSqlStore;

import v1.CursorCallback;
import v1.FloatingButtonCallback;

import app.model.ShortcutSlot;

public class FloatingButtonDao extends ShortcutSqlStore implements FloatingButtonStore {

    public FloatingButtonDao(Context context) {
        super(context);
    }

    /**
     * Every column read here must be in the SELECT, because getColumnIndex returns -1 for a
     * missing one.
     */
    private ShortcutSlot readFloatingButton(Cursor cursor) {
        ShortcutSlot shortcutSlot = new ShortcutSlot();
        shortcutSlot.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        shortcutSlot.setType(cursor.getInt(cursor.getColumnIndex("Type")));
        // The Name column feeds the slot's label, and both position columns are carried as plain
        // strings, one per orientation.
        shortcutSlot.setLabel(cursor.getString(cursor.getColumnIndex("Name")));
        shortcutSlot.setPortraitPosition(cursor.getString(cursor.getColumnIndex("Position_Portrait")));
        shortcutSlot.setLandscapePosition(
            cursor.getString(cursor.getColumnIndex("Position_Landscape")));
        return shortcutSlot;
    }

    @Override public void getAllButtons(final FloatingButtonCallback callback) {
        final List<ShortcutSlot> buttons = new ArrayList<>();
        String sql = "SELECT Id, Type, Name, Position_Portrait, Position_Landscape FROM "
            + "floating_buttons";
        super.query(sql, null, new CursorCallback() {
            @Override public void onCursor(Cursor cursor) {
                // An empty result leaves moveToFirst false, so the loop is skipped and the
                // callback still receives an empty list.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        buttons.add(readFloatingButton(cursor));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    // The cursor is closed before the callback runs, so the caller gets only the
                    // finished list and never the cursor itself.
                    cursor.close();
                }
                if (callback != null) {
                    callback.onResult(buttons);
                }
            }
        });
    }

    @Override
    public void getButtonById(int id, final FloatingButtonCallback callback) {
        final List<ShortcutSlot> buttons = new ArrayList<>();
        String sql = "SELECT Id, Type, Name, Position_Portrait, Position_Landscape FROM "
            + "floating_buttons WHERE Id = ?";
        // The id is bound to the ? placeholder as a string argument rather than built into the SQL
        // text; when no row has that Id the callback gets an empty list.
        super.query(sql, new String[] {String.valueOf(id)}, new CursorCallback() {
            @Override public void onCursor(Cursor cursor) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        buttons.add(readFloatingButton(cursor));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (callback != null) {
                    callback.onResult(buttons);
                }
            }
        });
    }

    @Override
    public int updatePositions(int id, String portraitPosition, String landscapePosition) {
        ContentValues contentValues = new ContentValues();
        // Each position is written only when non-empty, so null or "" for one orientation leaves
        // that column out of the update; for example updatePositions(3, "10,20", null) sets only
        // Position_Portrait.
        if (!StringUtils.isEmptyOrNull(portraitPosition)) {
            contentValues.put("Position_Portrait", portraitPosition);
        }
        if (!StringUtils.isEmptyOrNull(landscapePosition)) {
            contentValues.put("Position_Landscape", landscapePosition);
        }
        return super.update("floating_buttons", contentValues, "Id=?",
            new String[] {String.valueOf(id)});
    }

    @Override public long insertButton(ShortcutSlot shortcutSlot) {
        ContentValues contentValues = new ContentValues();
        // Id is left out of the values; the returned long is whatever the inherited insert
        // returns.
        contentValues.put("Type", shortcutSlot.getType());
        contentValues.put("Name", shortcutSlot.getLabel());
        contentValues.put("Position_Portrait", shortcutSlot.getPortraitPosition());
        contentValues.put("Position_Landscape", shortcutSlot.getLandscapePosition());
        return super.insert("floating_buttons", null, contentValues);
    }

    @Override public boolean deleteButton(int id) {
        // Any result from the inherited delete other than -1 is reported as true.
        return super.delete("floating_buttons", "Id=?", new String[] {String.valueOf(id)}) != -1;
    }
}
