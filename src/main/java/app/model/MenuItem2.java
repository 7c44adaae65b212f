/*
 * Holds a menu entry's title, index and level; only the title can be read back here.
 */
package app.model;

public class MenuItem2 {
    private String title;
    private int index;
    private int level;

    public String getTitle() {
        return title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
