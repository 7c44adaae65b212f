/*
 * Callback that receives a side strip's action code each time a matching swipe is detected.
 */
package jalvoro;

public interface JalvoRoListener {
    void onAction(int gestureAction);
}
