/*
 * Holds a single fixed integer constant named viewId.
 */
package app.resources2;

public final class ViewIds {
    public static final int viewId = 2131296547;
}
