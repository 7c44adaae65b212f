/*
 * Callback that receives the stored floating button slots as a list.
 */
package v1;

import java.util.List;
import app.model.ShortcutSlot;

public interface FloatingButtonCallback {
    void onResult(List<ShortcutSlot> buttons);
}
