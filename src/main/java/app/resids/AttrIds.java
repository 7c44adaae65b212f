/*
 * Holds three int constants, each assigned exactly once by the static initializer when the class
 * loads.
 */
package app.resids;

public final class AttrIds {
    public static final int firstAttrId;
    public static final int secondAttrId;
    public static final int thirdAttrId;

    static {
        firstAttrId = 2130968629;
        secondAttrId = 2130969157;
        thirdAttrId = 2130969365;
    }
}
