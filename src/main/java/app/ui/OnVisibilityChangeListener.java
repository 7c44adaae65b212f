package app.ui;

/**
 * Notified by show and hide as soon as the animation starts.
 */
public interface OnVisibilityChangeListener {
    /**
     * Called when the view visibility changes.
     * @param isVisible true when the view becomes visible, false when it becomes hidden
     */
    void onVisibilityChanged(boolean isVisible);
}
