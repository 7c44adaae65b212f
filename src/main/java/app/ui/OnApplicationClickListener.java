/*
 * Callback through which the applications grid reports the package name of a tapped item.
 */
package app.ui;

interface OnApplicationClickListener {
    void onApplicationSelected(String packageName);
}
