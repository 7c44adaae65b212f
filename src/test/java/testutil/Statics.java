/*
 * Sets named static fields of app classes to null through reflection, so each test starts without
 * objects an earlier test left.
 */
package testutil;

import java.lang.reflect.Field;

/** Clears the app's process-wide caches, which would otherwise keep a previous test's context. */
public final class Statics {

    public static void reset() {
        clear("app.data.DatabaseManager", "instance");
        clear("app.shortcut.ShortcutSqlStore", "helper");
        clear("app.core.PrefsHelper", "prefs");
        clear("app.core.GestureUtils", "library");
        clear("app.core.ActionUtils", "packageManager");
        clear("app.core.ActionUtils", "contentResolver");
        clear("app.core.DrawableCache", "instance");
    }

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            // A null target works only because these fields are static. A class or field that no
            // longer exists surfaces as IllegalStateException instead of passing silently.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
