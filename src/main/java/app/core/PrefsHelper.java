/*
 * Static wrapper over the "prefFileActions" SharedPreferences file, opened once in private mode
 * from the first Context passed in. Getters return fixed defaults for missing keys: "" for
 * strings, false for booleans and -1 for ints and longs. Each setter writes one key with apply,
 * which updates memory at once and writes to disk in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static SharedPreferences prefs;

    public static boolean hasKey(Context context, String key) {
        initPrefs(context);
        return prefs.contains(key);
    }

    public static String getString(Context context, String key) {
        initPrefs(context);
        return prefs.getString(key, "");
    }

    public static Boolean getBoolean(Context context, String key) {
        initPrefs(context);
        return prefs.getBoolean(key, false);
    }

    /**
     * Returns the same name that initPrefs opens, so other code can open this file directly.
     */
    public static String getPrefFileName() {
        return "prefFileActions";
    }

    public static int getInt(Context context, String key) {
        initPrefs(context);
        return prefs.getInt(key, -1);
    }

    public static long getLong(Context context, String key) {
        initPrefs(context);
        // A missing key and a stored -1 both read as -1; hasKey tells them apart.
        return prefs.getLong(key, -1);
    }

    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("prefFileActions", Context.MODE_PRIVATE);
        }

    }

    public static void putBoolean(Context context, String key, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(Context context, String key, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
