package gestureevents;

import android.gesture.Gesture;

/**
 * Events of the gesture-drawing overlay (AppPicker): closed, or a stroke drawn.
 */
public interface GestureListener {
    void onCancel();

    void onGestureDrawn(Gesture gesture);
}
