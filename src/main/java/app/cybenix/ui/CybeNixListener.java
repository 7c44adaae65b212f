package app.cybenix.ui;

/**
 * Receives button selections. The button's type decides which method is called.
 */
public interface CybeNixListener {
  void onSelectedId(int id);
  void onPrimaryText(String text);
  void onSecondaryText(String text);
}
