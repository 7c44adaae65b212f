package claudio.app.fastactions.view.preference_view.custom_views;

/**
 * Generic listener that works with custom Preferences
 * that receives a user's progress actions.
 *
 */

public interface ProgressListener {

    /**
     * Is called when the progress has been updated successfully.
     */
    void onProgressUpdated(int progress);

    /**
     * Is called when there is a action made by the user which changes the progress.
     */
    void onUserProgress(int progress);
}
