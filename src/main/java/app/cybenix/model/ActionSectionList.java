/*
 * Keeps an ordered list of ActionSections and looks them up by sectionId, scanning in order so the
 * first section with a matching id wins. getNextSectionId treats the list as a cycle, and
 * addDefaultItems puts type 1 entries at both ends of every section.
 */
package app.cybenix.model;

import java.util.ArrayList;
import java.util.List;

public class ActionSectionList {

  private List<ActionSection> sections;

  public ActionSectionList() {
    sections = new ArrayList<>();
  }

  /**
   * Each call adds another pair, so calling it twice leaves two switch_section entries at the
   * front and two add_app entries at the end.
   */
  public void addDefaultItems() {
    if (sections != null && sections.size() > 0 ) {
      for (ActionSection section : sections) {
        section.insertItem(0, new ActionItem(section.getSectionId(), "switch_section", 1));
        section.appendItem(new ActionItem(section.getSectionId(), "add_app", 1));
      }
    }
  }

  public boolean hasSection(int sectionId) {
    if (sections != null && sections.size() > 0) {
      for (ActionSection section : sections) {
        if (section.getSectionId() == sectionId) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns -1 when the list is null or empty, or its first entry is null.
   */
  public int getFirstSectionId() {
    if (sections != null && sections.size() > 0 && sections.get(0) != null) {
      return sections.get(0).getSectionId();
    }
    else {
      return -1;
    }
  }

  /**
   * Example with ids [5,8,9]: 8 gives 9, 9 wraps to 5, and 7 gives -1.
   */
  public int getNextSectionId(int sectionId) {
    if (sections != null && sections.size() > 0) {
      for (int i = 0; i < sections.size(); i++) {
        if (sections.get(i).getSectionId() == sectionId) {
          if (i+1 < sections.size() && sections.get(i+1) != null) {
            return sections.get(i+1).getSectionId();
          }
          else {
            return sections.get(0).getSectionId();
          }
        }
      }
    }
    return -1;
  }

  /**
   * Never returns null. With no match it returns a fresh empty section with id 0, which is not
   * added to the list.
   */
  public ActionSection getSection(int sectionId) {
    ActionSection section = new ActionSection();
    if (sections != null && sections.size() > 0) {
      for (ActionSection candidate : sections) {
        if (candidate.getSectionId() == sectionId) {
          section = candidate;
          break;
        }
      }
    }
    return section;
  }

  public List<ActionSection> getSections() {
    return sections;
  }

  public void setSections(List<ActionSection> sections) {
    this.sections = sections;
  }
}
