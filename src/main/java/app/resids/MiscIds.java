/*
 * Holds a single int constant that the static initializer assigns once.
 */
package app.resids;

public final class MiscIds {
    public static final int firstMiscId;

    static {
        firstMiscId = 2131100262;
    }
}
