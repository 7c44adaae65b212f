package app.dialog;

/**
 * Result of the text dialog: the button (1 neutral, 2 positive) and the text entered, null on 1.
 */
public interface TextResultListener {
    void onResult(int button, String text);
}
