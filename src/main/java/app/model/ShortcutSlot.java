package app.model;

/**
 * A floating button of the floating_buttons table. Type 0 is an app, 1 an action and 2 a contact;
 * label holds the package, action or contact id. Positions are read by
 * FloatingButton.restorePosition as "x|y" strings, one per orientation.
 */
public class ShortcutSlot {
    private int type;
    private int id;
    private String label;
    private String portraitPosition;
    private String landscapePosition;


    /**
     * id is not set here and stays 0 until setId is called.
     */
    public ShortcutSlot(int type, String label , String portraitPosition ,String landscapePosition) {
        this.type = type;
        this.label = label;
        this.portraitPosition = portraitPosition;
        this.landscapePosition = landscapePosition;

    }
    public ShortcutSlot() {
    }

    public int getId() {
        return id;
    }
    public String getLabel() {
        return label;
    }

    public String getLandscapePosition() {
        return landscapePosition;
    }
    public String getPortraitPosition() {
        return portraitPosition;
    }
    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLandscapePosition(String landscapePosition) {
        this.landscapePosition = landscapePosition;
    }

    public void setPortraitPosition(String portraitPosition) {
        this.portraitPosition = portraitPosition;
    }

    public void setType(int type) {
        this.type = type;
    }
}
