package app.overlay;

/**
 * onSelected receives the shortcut's id, type and label.
 */
public interface ShortcutListener {
        void onSelected(int id, int type, String label);
        void onEmpty();

}
