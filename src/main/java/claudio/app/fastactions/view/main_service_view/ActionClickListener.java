package claudio.app.fastactions.view.main_service_view;

import android.view.View;

/**
 * Receives clicks on action items, one method per item type
 */
interface ActionClickListener {
    /**
     * The adapter picks the method from the holder's action type: 0 app, 1 action, 2 contact.
     */
    void onAppClick(View view, String action);

    void onActionClick(View view, String action);

    void onContactClick(View view, String action);
}
