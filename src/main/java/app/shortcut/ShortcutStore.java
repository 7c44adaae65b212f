package app.shortcut;

/**
 * A store over the app database that can be closed.
 */
public interface ShortcutStore {
    void close();
}
