/*
 * Callbacks for each outcome of the rating prompt flow in RatePrompt.
 */
package app.core;

public interface RatePromptListener {

    void onPromptShown();

    void onFeedbackSent(boolean rated);

    void onStoreOpened();
}
