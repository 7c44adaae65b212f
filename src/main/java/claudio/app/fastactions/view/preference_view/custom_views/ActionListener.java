package claudio.app.fastactions.view.preference_view.custom_views;

/**
 * Generic listener to listen for an action to be called.
 *
 */

public interface ActionListener {

    /**
     * Is called when the action is triggered.
     */
    void onAction();
}
