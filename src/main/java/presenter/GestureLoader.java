/*
 * Serves the gesture list screen: loadGestures reads the saved entries from the gesture file,
 * deleteGesture removes one, and the store's removal callback then drops the row at the same
 * position. The constructor also asks the ad controller once which kind of banner the list loads.
 * register must run before a delete for the removal to reach the screen, and unregister detaches
 * the store, cancels the ad request and destroys the service.
 */
package presenter;

import java.util.Set;

import app.controller.ActionsController;
import app.gesture2.GestureStore;
import base.BaseService;
import claudio.app.fastactions.view.gesture_list_view.GestureListView;
import listeners.GestureCallback;

/**
 * Reads and deletes the saved gestures for the gesture list, and asks the ad consent which
 * banner the list loads.
 */
public class GestureLoader extends BaseService implements GestureCallback {

    private GestureStore store;
    private ActionsController adController;

    public GestureLoader(GestureListView view) {
        super(view);
        store = new GestureStore(view);
        adController = new ActionsController(view, new ActionsController.Listener() {
            @Override
            public void onPersonalizedAds() {
                // The ad answer can arrive after the screen is gone, so each branch checks the
                // view first.
                if (getView() != null) view().loadAds();
            }

            @Override
            public void onNonPersonalizedAds() {
                if (getView() != null) view().loadAdsNonPersonalized();
            }
        });
        adController.refresh();
    }

    private GestureListView view() {
        return (GestureListView) getView();
    }

    public void register() {
        store.setCallback(this);
    }

    public void unregister() {
        store.setCallback(null);
        adController.cancel();
        destroy();
    }

    /**
     * Hands the entries of the gesture file to the list; null when there are none.
     */
    public void loadGestures() {
        Set<String> entries = store.getGestureEntries();
        // Entries are read even when the view is gone, but only handed on while it is still there.
        if (getView() != null) view().showGestures(entries);
    }

    public void deleteGesture(String key, int position) {
        // The position is passed through so that onGestureRemoved can name the row to drop.
        store.removeGesture(key, position);
    }

    @Override
    public void onGestureRemoved(int position) {
        if (getView() != null) view().removeItem(position);
    }

    @Override
    public void onGestureSaved() {
    }

    @Override
    public void onSaveFailed() {
    }
}
