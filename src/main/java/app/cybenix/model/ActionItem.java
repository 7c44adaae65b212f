package app.cybenix.model;

public class ActionItem {

  private int sectionId;
  private String label;
  private int id;
  private int type;


  public ActionItem() {

  }

  public String getLabel() {
    return label;
  }

  public int getSectionId() {
    return sectionId;
  }

  public int getType() {
    return type;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setSectionId(int sectionId) {
    this.sectionId = sectionId;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Type 0 is an app, 1 an action and 2 a contact. sectionId and id stay 0.
   */
  public ActionItem(String label, int type) {

    this.label = label;
    this.type = type;
  }

  /**
   * Same as above, but sectionId is set.
   */
  public ActionItem(int sectionId, String label, int type) {
    this.sectionId = sectionId;
    this.label = label;
    this.type = type;
  }
}
