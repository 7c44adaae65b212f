package callbacks;

/**
 * Told when the overlay service changes state (1 = its views are built).
 */
public interface ServiceCallback {
    void onServiceStateChanged(int state);
}
