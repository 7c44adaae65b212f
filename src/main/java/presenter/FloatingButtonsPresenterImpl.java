package presenter;

import app.data.DatabaseManager;
import app.model.ShortcutSlot;
import app.permission.PermissionUtils;
import app.storage.FloatingButtonStore;
import base.BaseService;
import claudio.app.fastactions.view.floating_buttons_list_view.FloatingButtonsListView;

/**
 * Keeps the floating buttons in the database and hands the changes to the list screen.
 */
public class FloatingButtonsPresenterImpl extends BaseService implements FloatingButtonsPresenter {

    private FloatingButtonStore store;

    public FloatingButtonsPresenterImpl(FloatingButtonsListView view) {
        super(view);
        store = DatabaseManager.getInstance().getFloatingButtonStore(view);
    }

    private FloatingButtonsListView view() {
        return (FloatingButtonsListView) getView();
    }

    @Override
    public void loadButtons() {
        view().showProgress();
        store.getAllButtons(buttons -> {
            if (getView() == null) return;
            view().hideProgress();
            view().setButtons(buttons);
        });
    }

    /**
     * Floating buttons are overlay windows: without the overlay permission none can be created.
     */
    @Override
    public void requestNewButton() {
        view().handleAddRequest(PermissionUtils.hasOverlayPermission(getContext()));
    }

    @Override
    public void createButton(int type, String label, String portraitPosition, String landscapePosition) {
        ShortcutSlot slot = new ShortcutSlot(type, label, portraitPosition, landscapePosition);
        long id = store.insertButton(slot);
        if (id == -1 || getView() == null) return;
        // The row id is the id the list, the service and deletion go by.
        slot.setId((int) id);
        view().addButtonItem(slot);
    }

    @Override
    public void deleteButton(int buttonId) {
        if (store.deleteButton(buttonId) && getView() != null) {
            view().removeButton(buttonId);
        }
    }

    @Override
    public void destroy() {
        store = null;
        super.destroy();
    }
}
