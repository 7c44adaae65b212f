package claudio.app.fastactions.view.floating_buttons_list_view;

/**
 * buttonId is the button's getId() value, not its position in the list.
 */
interface OnButtonSelectedListener {

    void onButtonSelected(int buttonId);
}
