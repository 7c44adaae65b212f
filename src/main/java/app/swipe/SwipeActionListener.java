package app.swipe;

/**
 * Receives the row swipes (and moves) of a list handled by SwipeCallback.
 */
public interface SwipeActionListener {
    void onLeftAction(int position);

    void onRightAction(int position);

    void onMove(int fromPosition, int toPosition);
}
