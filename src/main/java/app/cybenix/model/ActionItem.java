package app.cybenix.model;

public class ActionItem {

  private int actionId;
  private String label;
  private int type;
  private int order;


  public ActionItem() {

  }

  public String getLabel() {
    return label;
  }

  public int getActionId() {
    return actionId;
  }

  public int getOrder() {
    return order;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setActionId(int actionId) {
    this.actionId = actionId;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  /**
   * The icon argument is stored as order. actionId and type stay 0.
   */
  public ActionItem(String textLabel, int icon) {

    this.label = textLabel;
    this.order = icon;
  }

  /**
   * Same as above, but actionId is set.
   */
  public ActionItem(int actionId, String textLabel, int icon) {
    this.actionId = actionId;
    this.label = textLabel;
    this.order = icon;
  }
}
