/*
 * Loads the "custom_gestures" gesture library from app-private storage, keeps it in a static field
 * and draws stored gestures as 100x100 bitmaps in the colorGesture color. loadLibrary loads it
 * synchronously and loadLibraryAsync loads it through GestureLoadTask; once the field is set, both
 * hand out that same instance. parseActionEntry turns a pipe-separated record into a
 * GestureRecord.
 */
package app.core;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.model.GestureRecord;

import claudio.app.fastactions.R;

import app.gestures.GestureLibraryCallback;
import app.gestures.GestureLoadListener;
import app.gestures.GestureLoadTask;

public class GestureUtils {

    private static GestureLibrary library;

    public static Drawable toDrawable(Context context, Gesture gesture) {
        Drawable ret = null;
        if (gesture != null) {
            // The arguments are width, height, inset and stroke color.
            ret = new BitmapDrawable(gesture.toBitmap(100, 100, 8,
                    context.getResources().getColor(R.color.colorGesture)));
        }
        return ret;
    }

    /**
     * Expects the id to have at least one stored gesture; unlike getGestureDrawable, it checks
     * neither for null nor for an empty list before taking the first.
     */
    public static Gesture getFirstGesture(Context context, String id) {
        loadLibrary(context);
        return library.getGestures(id).get(0);
    }

    public static Drawable getGestureDrawable(Context context, String id) {
        loadLibrary(context);
        if ((library != null) && (library.getGestures(id) != null) && (library.getGestures(id).size() > 0)) {
            return new BitmapDrawable(library.getGestures(id).get(0).toBitmap(100, 100, 8,
                    context.getResources().getColor(R.color.colorGesture)));
        } else {
            // Falls back to the ic_cancel drawable when the library is null or the id has no
            // gestures.
            return context.getResources().getDrawable(R.drawable.ic_cancel);
        }
    }

    public static GestureLibrary loadLibrary(Context context) {
        if (library == null) {
            library = GestureLibraries.fromPrivateFile(context, "custom_gestures");
            library.load();
        }
        return library;
    }

    public static void loadLibraryAsync(Context context, final GestureLibraryCallback callback) {
        if (library == null) {
            new GestureLoadTask(context, new GestureLoadListener() {
                @Override
                public void onGesturesLoaded(GestureLibrary l) {
                    // A library loaded meanwhile by loadLibrary may already hold newer writes.
                    if (library == null) library = l;
                    if (callback != null) {
                        callback.onLibraryLoaded(library);
                    }
                }
            }).execute("custom_gestures");
        } else if (callback != null) {
            callback.onLibraryLoaded(library);
        }
    }

    /**
     * Splits on '|' and reads token 0 as a long, tokens 1 and 2 as strings, and the optional token
     * 3 as the action. For example, "7|a|b|home" gives action "home", while "7|a|b" or
     * "7|a|b|null" gives "". Fewer than three tokens, or a non-numeric first token, throws.
     */
    public static GestureRecord parseActionEntry(String rawString) {
        String[] gesturesTokens = rawString.split("\\|");
        String action = "";
        if (gesturesTokens.length > 3) {
            if (!StringUtils.isEmptyOrNull(gesturesTokens[3])) {
                action = gesturesTokens[3];
            }
        }
        return new GestureRecord(null, Long.parseLong(gesturesTokens[0]), gesturesTokens[1], gesturesTokens[2], action);
    }
}
