package app.overlay;

/**
 * onSelected receives the shortcut's index, slot and label as target, position and action.
 */
public interface ShortcutListener {
        void onSelected(int target, int position, String action);
        void onEmpty();

}
