/*
 * Receives a row's gesture entry and position when it is opened or deleted.
 */
package claudio.app.fastactions.view.gesture_list_view;

interface GestureItemListener {
    void onItemClick(String item, int position);

    void onDeleteClick(String caption, int position);
}
