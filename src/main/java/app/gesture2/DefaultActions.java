/*
 * Builds a fixed list of eleven named menu actions when constructed, numbering each by its
 * position. It registers that list with a new MenuItemHolder and exposes the same list through
 * getActions.
 */
package app.gesture2;

import app.model.MenuItem2;
import app.model.MenuItemHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultActions {
    private final List<MenuItem2> actions = new ArrayList<>();
    /**
     * Constructor
     */
    public DefaultActions() {
        if (actions.size() > 0) return;
        List<String> actionNames = new ArrayList<>();
        actionNames.add("apps");
        actionNames.add("back");
        actionNames.add("home");
        actionNames.add("recents");
        actionNames.add("notification");
        actionNames.add("flashlight");
        actionNames.add("camera");
        actionNames.add("gestures");
        actionNames.add("settings");
        actionNames.add("toggle_floating_buttons");
        actionNames.add("brightness");
        // Index and level both take the position, so "apps" gets 0 and "brightness" gets 10.
        for (int i = 0; i < actionNames.size(); i++) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setIndex(i);
            menuItem.setTitle(actionNames.get(i));
            menuItem.setLevel(i);
            actions.add(menuItem);
        }
        if (actionNames.size() > 0) {
            new MenuItemHolder().setItems(actions);
            actionNames.clear();
        }
    }
    /**
     * Returns the field itself, so callers share the list that was also passed to MenuItemHolder.
     */
    public List<MenuItem2> getActions() {
        return actions;
    }
}
