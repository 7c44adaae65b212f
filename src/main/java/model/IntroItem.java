package model;

/**
 * One introduction page: its title, its label and the drawable shown with them.
 */
public class IntroItem {

    private final String title;
    private final String label;
    private final int imageRes;

    public IntroItem(String title, String label, int imageRes) {
        this.title = title;
        this.label = label;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public int getImageRes() {
        return imageRes;
    }
}
