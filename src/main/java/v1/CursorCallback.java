/*
 * Callback that hands a database Cursor on to its receiver.
 */
package v1;

import android.database.Cursor;

public interface CursorCallback {
    void onCursor(Cursor cursor);
}
