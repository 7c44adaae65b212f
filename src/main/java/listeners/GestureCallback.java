package listeners;

/**
 * Results of the gesture file writes.
 */
public interface GestureCallback {
    void onGestureSaved();
    void onGestureRemoved(int position);
    void onSaveFailed();
}
