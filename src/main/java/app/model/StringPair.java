/*
 * Holds two strings set once in the constructor; with no setters they are only read afterwards.
 */
package app.model;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
