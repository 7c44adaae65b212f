/*
 * Holds a single int constant that the static initializer assigns once.
 */
package app.resids;

public final class StringIds {
    public static final int firstStringId;

    static {
        firstStringId = 2131820892;
    }
}
