package presenter;

import app.model.GestureRecord;
import base.BaseService;
import claudio.app.fastactions.view.gesture_creator_view.GestureCreatorView;
import listeners.GestureCallback;

/**
 * Checks and writes the gesture edited in GestureCreatorView into the gesture file, and tells
 * the screen how it went.
 */
public class GestureStore extends BaseService implements GestureCallback {

    private app.gesture2.GestureStore model;

    public GestureStore(GestureCreatorView view) {
        super(view);
        model = new app.gesture2.GestureStore(view);
        model.setCallback(this);
    }

    private GestureCreatorView view() {
        return (GestureCreatorView) getView();
    }

    public void insertGesture(GestureRecord gesture) {
        if (model.isValidGesture(gesture)) model.addGesture(gesture);
        else view().showSaveError();
    }

    /**
     * The original's entry is replaced by the edited record.
     */
    public void updateGesture(GestureRecord original, GestureRecord edited) {
        if (original != null && model.isValidGesture(edited)) model.replaceGesture(original.getKey(), edited);
        else view().showSaveError();
    }

    /**
     * Closes the screen when nothing changed (same entry, same drawing); otherwise asks first.
     */
    public void discardChanges(GestureRecord original, GestureRecord edited) {
        if (original == null || edited == null
                || (!GestureRecord.isKeyDifferent(original, edited) && original.getGesture() == edited.getGesture()))
            view().finishWithResult(false);
        else
            view().confirmCancel();
    }

    public void close() {
        model.setCallback(null);
        model = null;
        destroy();
    }

    @Override
    public void onGestureSaved() {
        if (getView() == null) return;
        view().showSaved();
        view().finishWithResult(true);
    }

    @Override
    public void onGestureRemoved(int position) {
    }

    @Override
    public void onSaveFailed() {
        if (getView() != null) view().showSaveError();
    }
}
