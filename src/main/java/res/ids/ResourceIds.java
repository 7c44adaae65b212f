/*
 * Holds four fixed integer constants, assigned once in a static initializer.
 */
package res.ids;

public final class ResourceIds {
  public final static int firstId;
  public final static int secondId;
  public final static int thirdId;
  public final static int fourthId;

  static {
    firstId = 2131886085;
    secondId = 2131886621;
    thirdId = 2131886633;
    fourthId = 2131886634;
  }
}
