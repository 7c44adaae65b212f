/*
 * Callback that takes the key of an app row tapped outside selection mode.
 */
package app.host;

interface AppSelectionListener {
    void onSelected(String packageName);
}
