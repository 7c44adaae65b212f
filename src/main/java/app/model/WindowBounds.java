/*
 * Carries a window's position index, size and float coordinates, and writes them out as a JSON
 * object string.
 */
package app.model;

public class WindowBounds {
    private int position;
    private int height;
    private int width;
    private float posY;
    private float posX;
    public int getHeight() {
        return height;
    }
    public float getPosX() {
        return posX;
    }
    public float getPosY() {
        return posY;
    }
    /**
     * Built by concatenation, which works because every value is numeric. Example: position 1,
     * height 200, width 100, posY 5.0, posX 3.0 gives
     * {"position":1,"height":200,"width":100,"posY":5.0,"posX":3.0}.
     */
    public String toJson() {

        return "{\"position\":" + position + ",\"height\":" + height +  ",\"width\":"
                + width + ",\"posY\":" + posY + ",\"posX\":" + posX + "}";
    }
    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    public void setPosX(float posX) {
        this.posX = posX;
    }
    public void setPosY(float posY) {
        this.posY = posY;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setWidth(int width) {
        this.width = width;
    }
}
