/*
 * Receives the setting that PrefLoadTask read, boxed as a Boolean or an Integer.
 */
package app.task;

public interface PrefLoadListener {
    void onLoaded(Object value);
}
