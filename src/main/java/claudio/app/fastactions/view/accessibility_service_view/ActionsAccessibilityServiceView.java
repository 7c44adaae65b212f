package claudio.app.fastactions.view.accessibility_service_view;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Runs the system actions the overlay offers (home, back, recents, notifications), which only an
 * enabled accessibility service may perform. Codes as in ActionUtils.getActionCode: 2 home,
 * 3 back, 4 recents, 5 notifications.
 */
public class ActionsAccessibilityServiceView extends AccessibilityService {

    private static ActionsAccessibilityServiceView instance;

    public static void performAction(int code) {
        if (instance == null) return;
        switch (code) {
            case 2:
                instance.performGlobalAction(GLOBAL_ACTION_HOME);
                break;
            case 3:
                instance.performGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case 4:
                instance.performGlobalAction(GLOBAL_ACTION_RECENTS);
                break;
            case 5:
                instance.performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
