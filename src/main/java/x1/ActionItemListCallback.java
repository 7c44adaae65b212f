/*
 * Callback that receives a list of action items.
 */
package x1;

import java.util.List;
import app.cybenix.model.ActionItem;

public interface ActionItemListCallback {
    void onResult(List<ActionItem> items);
}
