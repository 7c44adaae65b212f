package app.cybenix.ui;

/**
 * Receives button selections. The button's type decides which method is called: an action code,
 * an app's package name or a contact id.
 */
public interface CybeNixListener {
  void onActionSelected(int actionCode);
  void onAppSelected(String packageName);
  void onContactSelected(String contactId);
}
