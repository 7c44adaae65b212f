package colors;

/**
 * Receives the colour tapped in the colour grid.
 */
public interface ColorSelectListener {
    void onColorSelected(int color);
}
