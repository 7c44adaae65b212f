/*
 * Holds one name string that has a getter; nothing here assigns it.
 */
package app.model;

public class AppLabel {
    private String name;
    public String getName(){
        return name;
    }
}
