/*
 * Callback that receives the row id an insert produced.
 */
package v1;

public interface InsertCallback {
    void onInserted(long rowId);
}
