/*
 * Callback reporting how many rows a delete removed.
 */
package v1;

public interface DeleteCallback {
    void onDeleted(int rows);
}
