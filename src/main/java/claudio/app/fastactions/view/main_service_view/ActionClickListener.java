package claudio.app.fastactions.view.main_service_view;

import android.view.View;

/**
 * Receives clicks on action items, one method per item type
 */
interface ActionClickListener {
    /**
     * The adapter picks the method from the holder's action type: 0 tap, 1 double tap, 2 long
     * press.
     */
    void onTapAction(View view, String action);

    void onDoubleTapAction(View view, String action);

    void onLongPressAction(View view, String action);
}
