package app.gesture2;

import app.model.MenuItem2;
import app.model.MenuItemHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultActions {
    private final List<MenuItem2> actions = new ArrayList<>();
    /**
     * Consturctor
     */
    public DefaultActions() {
        if (actions.size() > 0) return;
        List<String> deafaultActions = new ArrayList<>();
        deafaultActions.add("apps");
        deafaultActions.add("back");
        deafaultActions.add("home");
        deafaultActions.add("recents");
        deafaultActions.add("notification");
        deafaultActions.add("flashlight");
        deafaultActions.add("camera");
        deafaultActions.add("gestures");
        deafaultActions.add("settings");
        deafaultActions.add("toggle_floating_buttons");
        deafaultActions.add("brightness");
        // Index and level both take the list position, so "apps" gets 0 and "brightness" gets 10.
        for (int i = 0; i < deafaultActions.size(); i++) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setIndex(i);
            menuItem.setTitle(deafaultActions.get(i));
            menuItem.setLevel(i);
            actions.add(menuItem);
        }
        if (deafaultActions.size() > 0) {
            // Items go to the holder in the same order as the names above.
            new MenuItemHolder().setItems(actions);
            // Only the local name list is cleared; the built items stay in actions.
            deafaultActions.clear();
        }
    }
    /**
     * Returns the internal list itself, so changes by callers alter this object.
     */
    public List<MenuItem2> getActions() {
        return actions;
    }
}
