package store;

import java.util.ArrayList;
import java.util.List;

import app.cybenix.model.ActionSection;
import app.data.DatabaseManager;
import sidebar.presenter.SidebarPresenter;

/**
 * The sections screen's access to the stored sections. It keeps the last loaded list, which the
 * lookups below read.
 */
public class SectionStore {

    private final SidebarPresenter presenter;
    private List<ActionSection> sections = new ArrayList<>();

    public SectionStore(SidebarPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Id of the loaded section with this name, or -1.
     */
    public long getSectionId(String sectionName) {
        for (ActionSection section : sections) {
            if (section.getTitle() != null && section.getTitle().equals(sectionName)) {
                return section.getSectionId();
            }
        }
        return -1;
    }

    /**
     * True for a section id that is no longer among the loaded sections.
     */
    public boolean isSectionMissing(int sectionId) {
        for (ActionSection section : sections) {
            if (section.getSectionId() == sectionId) return false;
        }
        return true;
    }

    public void loadSections() {
        DatabaseManager.getInstance().getSectionStore(presenter.getContext()).getAllSections(list -> {
            sections = list;
            presenter.showSections(list);
        });
    }
}
