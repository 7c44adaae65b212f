/*
 * Holds a single int constant that the static initializer assigns once.
 */
package app.resids;

public final class DimenIds {
    public static final int firstDimenId;

    static {
        firstDimenId = 2131230974;
    }
}
