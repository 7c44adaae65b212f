/*
 * Presenter for the sidebar's section list, built on BaseService, which supplies the attached view
 * through getView. initControllers creates a SectionStore bound to this presenter and an
 * ActionsController whose two ad callbacks forward to the SectionsView when one is attached.
 * refreshSections shows loading and asks the store to load; showSections hides loading and hands a
 * list to the view. Section requests must come before destroy, which nulls the store.
 */
package sidebar.presenter;

import android.content.Context;

import claudio.app.fastactions.view.SidebarSections_View.SectionsView;

import java.util.List;

import base.BaseService;
import app.controller.ActionsController;
import app.cybenix.model.ActionSection;
import store.SectionStore;

public class SidebarPresenter extends BaseService {

  private SectionStore sectionStore;
  private ActionsController consentController;

  public SidebarPresenter(Context context) {
    super(context);
    initControllers();
  }

  private void initControllers() {
    sectionStore = new SectionStore(this);
    // getView() is read once here, when the controller is built, while the callbacks read it again
    // each time and skip a missing view.
    consentController = new ActionsController(getView(), new ActionsController.Listener() {
      @Override public void onPersonalizedAds() {
        if (getView() != null) ((SectionsView) getView()).onPersonalizedAds();
      }

      @Override public void onNonPersonalizedAds() {
        if (getView() != null) ((SectionsView) getView()).onNonPersonalizedAds();
      }
    });
  }

  @Override public void destroy() {
    consentController = null;
    sectionStore = null;

    super.destroy();
  }

  /*********************
   *
   * Requests
   *
   ********************/

  public long getSectionIdFor(String sectionName) {
    return sectionStore.getSectionId(sectionName);
  }

  /**
   * Expects a view to be attached. A section no longer stored shows a notice instead of opening.
   */
  public void handleSectionClick(int sectionId, int layoutPosition) {
    if (!sectionStore.isSectionMissing(sectionId)) {
      ((SectionsView) getView()).openSection(layoutPosition);
    } else {
      ((SectionsView) getView()).showSectionMissing();
    }
  }

  public void cancelPending() {
    if (consentController != null) consentController.cancel();
  }

  public void refreshSections() {
    if (getView() == null) return;

    ((SectionsView) getView()).showLoading();
    sectionStore.loadSections();
  }

  public void showSections(List<ActionSection> sections) {
    if (getView() == null) return;

    ((SectionsView) getView()).hideLoading();
    ((SectionsView) getView()).setSections(sections);
  }
}
