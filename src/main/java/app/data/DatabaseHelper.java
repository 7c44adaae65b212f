/*
 * Creates the app's SQLite database on first open by running, inside one transaction, the schema
 * statements that DatabaseManager supplies. The schema stays at version 1. The upgrade and
 * downgrade callbacks do nothing, so an existing database file is kept as it is.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * SQLite helper for the app.
 *
 * <p>Creates the {@code CybeNix.db} database and all app tables.</p>
 */
public class DatabaseHelper
        extends SQLiteOpenHelper {

    private static final String DB_NAME = "CybeNix.db";

    public DatabaseHelper(Context context) {
        // Version 1 is fixed, so onUpgrade only runs if this number is raised. The null factory
        // selects SQLite's default cursor factory.
        super(context, DB_NAME, null, 1);
    }

    // ──────────────────────────────────────────────────────────────────────
    // SQLiteOpenHelper contract
    // ──────────────────────────────────────────────────────────────────────

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getSchemaStatements is package-private, so only classes in app.data can call it. The
        // statements run in list order.
        List<String> schemaStatements = DatabaseManager.getInstance().getSchemaStatements();
        db.beginTransaction();
        try {
            if (schemaStatements.size() > 0) {
                for (String sql : schemaStatements) {
                    db.execSQL(sql);
                }
            }
        } catch (Exception e) {
            // Roll back the schema on a failed statement
            db.endTransaction();
            return;
        } catch (Throwable t) {
            db.setTransactionSuccessful();
            db.endTransaction();
            throw t;
        }
        // This point is reached only when every statement succeeded, or when the list was empty,
        // in which case an empty transaction is committed.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No-op
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws. With this empty override, opening a file that
     * has a higher version is accepted and its schema is left untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
