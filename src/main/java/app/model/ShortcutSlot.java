package app.model;

/**
 * Position keys are read by FloatingButton.restorePosition as "x|y" strings, one per orientation.
 */
public class ShortcutSlot {
    private int slot;
    private int index;
    private String label;
    private String portraitKey;
    private String landscapeKey;


    /**
     * index is not set here and stays 0 until setIndex is called.
     */
    public ShortcutSlot(int slot, String label , String portraitKey ,String landscapeKey) {
        this.slot = slot;
        this.label = label;
        this.portraitKey = portraitKey;
        this.landscapeKey = landscapeKey;

    }
    public ShortcutSlot() {
    }

    public int getIndex() {
        return index;
    }
    public String getLabel() {
        return label;
    }

    public String getLandscapeKey() {
        return landscapeKey;
    }
    public String getPortraitKey() {
        return portraitKey;
    }
    public int getSlot() {
        return slot;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLandscapeKey(String landscapeKey) {
        this.landscapeKey = landscapeKey;
    }

    public void setPortraitKey(String portraitKey) {
        this.portraitKey = portraitKey;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
