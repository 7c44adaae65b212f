package claudio.app.fastactions.view.main_service_view;

/**
 * Animation listener interface
 */
interface OnAnimationFinishedListener {
    /**
     * Called when a hide animation started with listenForEnd has ended.
     */
    void onFinished();
}
