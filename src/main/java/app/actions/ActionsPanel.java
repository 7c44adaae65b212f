package app.actions;

import android.content.Context;

import claudio.app.fastactions.view.actions_list_view.ActionsListView;

import base.BaseService;
import app.controller.ActionsController;

public class ActionsPanel extends BaseService {

	private ActionsController helper;

	public ActionsPanel(Context context) {
		super(context);
		// The listener forwards open and close events to the view, skipping them whenever getView
		// returns null.
		helper = new ActionsController(getView(), new ActionsController.Listener() {

					@Override
					public void onPersonalizedAds() {
						if (getView() != null) {
							((ActionsListView)getView()).onOpened();
						}
					}

					@Override
					public void onNonPersonalizedAds() {
						if (getView() != null) {
							((ActionsListView)getView()).onClosed();
						}
					}

				});
	}

	@Override
	public void destroy() {
		helper = null;
		super.destroy();
	}
	
	/**
	 * Does nothing once destroy has cleared the helper.
	 */
	public void refresh() {
		if (helper != null) {
			helper.refresh();
		}
	}

}
