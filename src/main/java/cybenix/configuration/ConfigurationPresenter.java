package cybenix.configuration;

import claudio.app.fastactions.view.configuration_view.ConfigurationView;

import app.controller.ActionsController;

import app.permission.PermissionUtils;

/**
 * Presenter view configuration overlay
 */
public class ConfigurationPresenter {
    private final ConfigurationView view;
    private ActionsController controller;

    public ConfigurationPresenter(ConfigurationView view) {
        this.view = view;
    }

    /**
     * The controller exists only after start(), so calling stop() earlier does nothing.
     */
    public void stop() {
        if (controller != null)
            controller.release();
    }

    /**
     * Each call creates a new controller and replaces the previous reference.
     */
    public void start() {
        controller = new ActionsController(view, null);
        if (!PermissionUtils.isOverlayDialogSupported() && view != null) { // hide the permission button when the overlay dialog isn't supported
            view.hidePermissionDrawButton();
        }
    }

    /**
     * 0 asks for the overlay permission and 1 for accessibility. Any other value is ignored.
     */
    public void openPermissionScreen(int permission) {
        switch (permission) {
            case 0:
                PermissionUtils.showOverlayDialog(view);
                break;
            case 1:
                PermissionUtils.showAccessibilityDialog(view);
                break;
        }
    }

    /**
     * Does nothing until start() has created the controller.
     */
    public void updateView() {
        if (controller != null) {
            if (controller.isConsentRequired())
                view.showEuConsentButton();
            else
                view.hideEuConsentButton();
        }
    }
}
