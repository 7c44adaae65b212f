/*
 * Wraps one SQLite database for the stores built on it: every instance reaches the same static
 * DatabaseHelper, and each query, insert, update, delete and transaction step asks it for the
 * writable database at that moment. The Async variants run the plain call first and then pass its
 * result to the callback.
 */
package app.shortcut;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.DatabaseHelper;
import v1.CursorCallback;
import v1.DeleteCallback;
import v1.InsertCallback;

/**
 * Base of the DAOs. Every store shares one DatabaseHelper, so a transaction opened by one store
 * covers the statements of another. The database is fetched on every call, so it reopens after
 * close(). Results go to the callbacks on the calling thread; errors give null or -1.
 */
public class ShortcutSqlStore implements ShortcutStore {

    /**
     * Created by the first store constructed and kept for the process; later constructors reuse it
     * whatever context they receive.
     */
    private static DatabaseHelper helper;
    private final Context context;

    public ShortcutSqlStore(Context context) {
        // The application context is preferred; the given context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Locking on the class keeps two stores built at once on different threads from creating
        // two helpers.
        synchronized (ShortcutSqlStore.class) {
            if (helper == null) {
                helper = new DatabaseHelper(this.context);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    protected SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public void query(String sql, String[] args, CursorCallback callback) {
        Cursor cursor;
        try {
            // The cursor is never closed here, so closing it falls to the callback.
            cursor = getDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            cursor = null;
        }
        callback.onCursor(cursor);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return getDatabase().insert(table, nullColumnHack, values);
        } catch (Exception e) {
            return -1;
        }
    }

    public void insertAsync(String table, String nullColumnHack, ContentValues values, InsertCallback callback) {
        long rowId = insert(table, nullColumnHack, values);
        if (callback != null) {
            callback.onInserted(rowId);
        }
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        // With no values there is nothing to change: 0 is returned without touching the database.
        if (values == null || values.size() == 0) {
            return 0;
        }
        try {
            return getDatabase().update(table, values, where, args);
        } catch (Exception e) {
            return -1;
        }
    }

    public int delete(String table, String where, String[] args) {
        try {
            return getDatabase().delete(table, where, args);
        } catch (Exception e) {
            return -1;
        }
    }

    public void deleteAsync(String table, String where, String[] args, DeleteCallback callback) {
        int rows = delete(table, where, args);
        if (callback != null) {
            callback.onDeleted(rows);
        }
    }

    /**
     * Each beginTransaction must be matched by endTransaction, and the changes are kept only when
     * setTransactionSuccessful is called in between.
     */
    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    @Override
    public void close() {
        helper.close();
    }
}
