package app.dialog;

import java.util.ArrayList;

/**
 * Gets a dialog's button code, and for multi-choice dialogs also the checked indices.
 */
public interface DialogResultListener {

	public void onResult(int modalResult);
	
	public void onMultiResult(int modalResult, ArrayList<Integer> selectedItems);

}
