/*
 * Holds one section's id, title and ordered list of ActionItems, and edits that list in place.
 * getItems hands out the same list object, so changes made through it show up here too.
 */
package app.cybenix.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionSection {
  private int sectionId;
  private String title;
  private List<ActionItem> items;

  public ActionSection() {
    this.items = new ArrayList<ActionItem>();
  }

  public void addItem(ActionItem item) {
    if (items.size() == 0) {
      items.add(item);
    }
    else {
      items.add(item);
    }
  }

  public int getSectionId() {
    return sectionId;
  }

  public String getTitle() {
    return title;
  }

  public List<ActionItem> getItems() {
    return items;
  }

  public void clearItems() {
    if (items != null && items.size() > 0) {
      items.clear();
    }
  }

  /**
   * Positions outside 0..size-1 are ignored rather than thrown.
   */
  public void removeItem(int i) {
    if (i >= 0 && i < items.size()) {
      items.remove(i);
    }
  }

  /**
   * i may range from 0 to size inclusive, as List.add requires, and later items shift right.
   */
  public void insertItem(int i, ActionItem item) {

    items.add(i, item);
  }

  public void appendItem(ActionItem item) {
    items.add(item);
  }



  public void setSectionId(int sectionId) {
    this.sectionId = sectionId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setItems(List<ActionItem> items) {
    this.items = items;
  }

  /**
   * Moves the item by adjacent swaps, so the items in between shift by one. Example: [A,B,C,D]
   * from 1 to 3 gives [A,C,D,B]. If either index is out of range, nothing happens.
   */
  public void moveItem(int from, int to) {
    if (from < 0 || from > items.size() - 1 || to < 0 || to > items.size() - 1) return;

    if (from < to) {
      for (int i = from; i < to; i++) {
        Collections.swap(items, i, i + 1);
      }
    }
    else {
      for (int i = from; i > to; i--) {
        Collections.swap(items, i, i - 1);
      }
    }
  }
}
