/*
 * Wraps an ActionsController around this service's view and passes its two ad-consent callbacks to
 * that view as an ActionsListView. refresh goes to the controller until destroy has run.
 */
package app.actions;

import android.content.Context;

import claudio.app.fastactions.view.actions_list_view.ActionsListView;

import base.BaseService;
import app.controller.ActionsController;

public class ActionsPanel extends BaseService {

	private ActionsController consentController;

	public ActionsPanel(Context context) {
		super(context);
		// The controller gets the view as it is at construction. Each callback reads getView()
		// again when it fires and casts it, so the view must be an ActionsListView whenever it is
		// non-null.
		consentController = new ActionsController(getView(), new ActionsController.Listener() {

					@Override
					public void onPersonalizedAds() {
						if (getView() != null) {
							((ActionsListView)getView()).onPersonalizedAds();
						}
					}

					@Override
					public void onNonPersonalizedAds() {
						if (getView() != null) {
							((ActionsListView)getView()).onNonPersonalizedAds();
						}
					}

				});
	}

	@Override
	public void destroy() {
		// The controller is released before the base teardown runs.
		consentController = null;
		super.destroy();
	}
	
	/**
	 * Does nothing once destroy has cleared the consentController.
	 */
	public void refresh() {
		if (consentController != null) {
			consentController.refresh();
		}
	}

}
