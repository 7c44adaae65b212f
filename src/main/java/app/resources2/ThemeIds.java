/*
 * Holds a single fixed integer constant named styleAttr.
 */
package app.resources2;

public final class ThemeIds {

    public static final int styleAttr = 2130969449;
}
