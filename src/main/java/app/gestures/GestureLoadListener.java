/*
 * Receives the gesture library that GestureLoadTask delivers after loading it.
 */
package app.gestures;

import android.gesture.GestureLibrary;

public interface GestureLoadListener {
    void onGesturesLoaded(GestureLibrary library);
}
