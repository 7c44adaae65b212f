package access;

import android.content.Context;

import app.core.PrefsHelper;
import claudio.app.fastactions.view.main_service_view.MainServiceView;

/**
 * Full-preferences unlock, stored under its own key (set only after an earned reward), the end of
 * the side blocks' edit mode in the running service, and the gesture colour.
 */
public class FullAccessManager {

    private static final String KEY_UNLOCKED = "full_preferences_unlocked";

    private final Context context;

    public FullAccessManager(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return PrefsHelper.getBoolean(context, KEY_UNLOCKED);
    }

    public void setActive(boolean active) {
        PrefsHelper.putBoolean(context, KEY_UNLOCKED, active);
    }

    /**
     * Ends the side blocks' edit mode in the running service.
     */
    public void disable() {
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().setEditMode(false);
        }
    }

    public void saveGestureColor(int color) {
        PrefsHelper.putInt(context, "gestures_color", color);
    }
}
