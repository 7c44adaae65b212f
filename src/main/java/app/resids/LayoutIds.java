/*
 * Holds three int constants, each assigned once by the static initializer when the class first
 * loads.
 */
package app.resids;

public final class LayoutIds {
    public static final int firstLayoutId;
    public static final int secondLayoutId;
    public static final int thirdLayoutId;

    static {
        firstLayoutId = 2131492987;
        secondLayoutId = 2131492988;
        thirdLayoutId = 2131492990;
    }
}
