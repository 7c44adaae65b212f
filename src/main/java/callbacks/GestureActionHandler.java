/*
 * Declares the calls that reach the live overlay service. Some report that a stored setting or
 * list has changed, such as the gesture sides, sensitivity, floating and notification buttons,
 * sections, shortcuts, opacity and transparency. Others show, hide or reload its views. Others
 * read back the current side-block layouts and whether the floating buttons are visible.
 */
package callbacks;

import jalvoro.JalvoRoView;

import app.model.ShortcutSlot;

/**
 * Live changes for the running overlay service, reached through MainServiceView.getActionListener().
 */
public interface GestureActionHandler {
    void onShortcutAdded(ShortcutSlot shortcut);
    void onShortcutRemoved(int shortcutId);
    void onSectionRenamed(String name);
    void onSideBlocksVisibilityChanged(boolean show);
    /**
     * FullAccessManager.disable() calls this with false to end the side blocks' edit mode.
     */
    void setEditMode(boolean active);
    void onFloatingButtonsChanged();
    void onNotificationButtonsChanged();
    void onSectionChanged(int sectionId);
    JalvoRoView getSideBlock(String side);
    void onBottomGestureChanged();
    void onRightGestureChanged();
    void onSensitivityChanged();
    void onActionsChanged();
    void onBlocksOpacityChanged(int opacity);
    String getLeftBlockLayout();
    /**
     * Carries the section the new app joined, together with the app's label and package.
     */
    void onActionAdded(int sectionId, String appLabel, String packageName);
    void onSideBlocksChanged();
    void onActionsVisibilityChanged(boolean showList);
    boolean isFloatingButtonsVisible();
    void onLeftGestureChanged();
    void refreshSideBlocks();
    /**
     * Takes a package name, like the item that ActionsDatabase removes when an app is gone.
     */
    void onApplicationRemoved(String packageName);
    void onActionsPositionChanged();
    void onShortcutsChanged();
    void onScreenConfigurationChanged();
    void onBrightnessRequested();
    void onTransparencyChanged(int transparency);
    void onFloatingButtonToggled(boolean isExpanding);
    void onActionsReloaded();
    void onActionsLayoutChanged();
    void hideFloatingButtons();
    void showFloatingButtons();
    void onVibrationChanged();
    void onFloatingViewToggled(boolean isExpanding);
    String getBottomBlockLayout();
    String getRightBlockLayout();

    void onMultiColumnChanged();
}
