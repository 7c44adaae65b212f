package sm.apps.custombuttons;

/**
 * Told once the button has widened back to its label after loading.
 */
public interface StopListener {
    void onStopped();
}
