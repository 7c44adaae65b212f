/*
 * Declares the floating-button persistence operations: two callback-based reads that deliver lists
 * of ShortcutSlot, and synchronous insert, position update and delete.
 */
package app.storage;

import v1.FloatingButtonCallback;

import app.model.ShortcutSlot;

public interface FloatingButtonStore {
    void getAllButtons(FloatingButtonCallback callback);

    void getButtonById(int id, FloatingButtonCallback callback);

    long insertButton(ShortcutSlot shortcutSlot);

    int updatePositions(int id, String portraitPosition, String landscapePosition);

    boolean deleteButton(int id);
}
