/*
 * Keeps a list of MenuItem2 entries, set by reference and not read here.
 */
package app.model;

import java.util.List;

public class MenuItemHolder {
    private List<MenuItem2> items;

    public void setItems(List<MenuItem2> items) {
        this.items = items;
    }
}
