package presenter;

/**
 * Requests of the floating buttons list screen.
 */
public interface FloatingButtonsPresenter {
    void loadButtons();

    void requestNewButton();

    void createButton(int type, String label, String portraitPosition, String landscapePosition);

    void deleteButton(int buttonId);

    void destroy();
}
