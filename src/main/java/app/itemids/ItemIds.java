/*
 * Holds one int constant, assigned once when the class first loads.
 */
package app.itemids;

public final class ItemIds {
    public static final int firstItemId;

    static {
        firstItemId = 2131296881;
    }
}
