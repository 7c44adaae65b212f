/*
 * Counts null, "", and text that trims to "null" as empty; blank text does not count as empty.
 */
package app.core;

public class StringUtils {

    public static boolean isEmptyOrNull(String input) {
        return (input == null || input.isEmpty() || input.trim().equals("null"));
    }
}
