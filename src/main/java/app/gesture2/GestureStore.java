package app.gesture2;

import android.content.Context;
import android.gesture.GestureLibrary;

import java.util.Set;

import listeners.GestureCallback;

import app.gestures.GestureLibraryCallback;

import app.core.GestureUtils;
import app.core.StringUtils;

import app.model.GestureRecord;

/**
 * Writes load the library asynchronously and report through the optional callback, read when each
 * save finishes.
 */
public class GestureStore {
    private GestureCallback callback;
    private final Context context;
    /**
     * Constructor
     *
     * @param context Context
     */
    public GestureStore(Context context) {
        this.context = context;
    }
    /**
     * Remove gesture from library
     *
     * @param entry      String
     * @param position the row in the gesture list
     */
    public void removeGesture(String entry, int position) {
        GestureUtils.loadLibraryAsync(context, new GestureLibraryCallback() {
            @Override
            public void onLibraryLoaded(GestureLibrary library) {
                // With no callback set, the save result is dropped.
                library.removeEntry(entry);
                if (library.save()) {
                    if (callback != null) callback.onGestureRemoved(position);
                } else {
                    if (callback != null) callback.onSaveFailed();
                }
            }
        });
    }
    /**
     * Replace gesture in library
     *
     * @param entry String
     * @param gesture GestureRecord
     */
    public void replaceGesture(String entry, GestureRecord gesture) {
        GestureUtils.loadLibraryAsync(context, new GestureLibraryCallback() {
            @Override
            public void onLibraryLoaded(GestureLibrary library) {
                // Removing first means the entry ends up holding only the new gesture instead of
                // gaining another one.
                library.removeEntry(entry);
                library.addGesture(gesture.getKey(), gesture.getGesture());
                if (library.save()) {
                    if (callback != null) callback.onGestureSaved();
                } else {
                    if (callback != null) callback.onSaveFailed();
                }
            }
        });
    }
    /**
     * Returns all gestures, or null if there are none
     *
     * @return Set<String>
     */
    public Set<String> getGestureEntries() {
        // This load runs synchronously on the calling thread, unlike the write methods.
        GestureLibrary gestureLibrary = GestureUtils.loadLibrary(context);

        if (gestureLibrary != null) {

            Set<String> gestureEntries = gestureLibrary.getGestureEntries();

            // An empty set becomes null, so callers must check for null rather than emptiness.
            if (gestureEntries.size() > 0) {
                return gestureEntries;
            }
        }

        return null;
    }

    /**
     * A gesture needs a target and an action; action gestures also need a label
     */
    public boolean isValidGesture(GestureRecord gesture) {
        // For example, an app package needs no label, while the marker "action" needs one: the
        // action's name.
        return !GestureRecord.isInvalid(gesture) &&
                !StringUtils.isEmptyOrNull(gesture.getTarget()) &&
                !StringUtils.isEmptyOrNull(gesture.getAction()) &&
                ((!"action".equals(gesture.getAction())) ||
                 ("action".equals(gesture.getAction()) &&
                  !StringUtils.isEmptyOrNull(gesture.getLabel())));
    }
    /**
     * Add new gesture
     *
     * @param gesture GestureRecord
     */
    public void addGesture(GestureRecord gesture) {
        GestureUtils.loadLibraryAsync(context, new GestureLibraryCallback() {
            @Override
            public void onLibraryLoaded(GestureLibrary library) {
                // GestureLibrary adds to any existing entry with this key rather than replacing
                // it; replaceGesture overwrites.
                library.addGesture(gesture.getKey(), gesture.getGesture());

                if (library.save()) {
                    if (callback != null) callback.onGestureSaved();
                } else {
                    if (callback != null) callback.onSaveFailed();
                }
            }
        });
    }
    /**
     * Setter
     *
     * @param callback GestureCallback
     */
    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }
}
