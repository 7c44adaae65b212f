/*
 * Receives a gesture library once it has been loaded.
 */
package app.gestures;

import android.gesture.GestureLibrary;

public interface GestureLibraryCallback {
    void onLibraryLoaded(GestureLibrary library);
}
