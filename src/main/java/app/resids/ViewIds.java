/*
 * Holds a single int constant that the static initializer assigns once.
 */
package app.resids;

public final class ViewIds {
    public static final int firstViewId;

    static {
        firstViewId = 2131361847;
    }
}
