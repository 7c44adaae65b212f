/*
 * Builds and shows AlertDialogs and reports each button press to the listener it is given. The
 * edit-text dialog returns the typed text, the multi-choice dialog returns the checked indices,
 * and the image and qualify dialogs return only the button code. Each builder sets cancelable true
 * and registers no cancel listener, so closing a dialog with back or by touching outside notifies
 * no one. Three of the methods inflate a layout through the context cast to Activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import claudio.app.fastactions.R;

import java.util.ArrayList;

import app.core.StringUtils;
import helper.ToastHelper;

// Result codes passed to the listeners: 1 for the neutral button, 2 for the positive one.
public class DialogHelper {

	// -----------------------------------------------------
	// DIALOG METHODS
	// -----------------------------------------------------

	public static void showEditTextDialog(final Context context, String title, String[] buttonTexts, final TextResultListener listener) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater li = ((Activity) context).getLayoutInflater();
		View view = li.inflate(R.layout.popup_edittext, null);
		
		TextView tvTitle = view.findViewById(R.id.tv_title);
		final EditText etText = view.findViewById(R.id.et_text);
		
		tvTitle.setText(title);

		alertDialogBuilder.setView(view);

		alertDialogBuilder.setCancelable(true);
		
		String neutralText = null;
		String positiveText = null;
		
		// With null, the default strings are used. Otherwise the array needs at least two entries:
		// index 0 is the neutral text and index 1 the positive text.
		if (buttonTexts == null) {
			neutralText = context.getResources().getString(R.string.cancel);
			positiveText = context.getResources().getString(R.string.button_accept);
		} else {
			neutralText = buttonTexts[0];
			positiveText = buttonTexts[1];
		}
		
		alertDialogBuilder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				// Anything the listener or finalize throws is caught and dropped here.
				try {
					listener.onResult(1, null);
					finalize();
				} catch (Throwable e){ }
			}
        });
		
		// The positive button starts with no listener. Its real handler is attached in onShow,
		// because getButton only returns the button once the dialog is shown. This lets an empty
		// entry keep the dialog open instead of closing on click.
		alertDialogBuilder.setPositiveButton(positiveText, null);

		final AlertDialog dialog = alertDialogBuilder.create();
		// Asks for the soft keyboard to appear together with the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		// Click listeners
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

							@SuppressWarnings("unused")
							@Override
							public void onClick(View v) {
								String text = etText.getText().toString();
								// A non-empty entry reports code 2 with the text and then
								// dismisses. An empty one only shows a toast and leaves the dialog
								// open for another try.
								if (!StringUtils.isEmptyOrNull(text)) {
									listener.onResult(2, text);
									dialog.dismiss();
								}
								else {
									ToastHelper.show(context, 2, context.getResources().getString(R.string.sections_name_mandatory), Toast.LENGTH_SHORT);
								}
							}});
			}
        });
		
		// Show the alert dialog
		dialog.show();
	}

	// -----------------------------------------------------

	public static void showMultiChoiceDialog(Context context, String title, String[] buttonTexts, CharSequence[] items, final DialogResultListener listener) {
		// Holds the checked indices in the order they were checked, and both buttons hand this
		// same list to the listener.
		final ArrayList<Integer> selected = new ArrayList<Integer>();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
		.setTitle(title)
		.setCancelable(true);
		
		String neutralText = null;
		String positiveText = null;
		
		if (buttonTexts == null) {
			neutralText = context.getResources().getString(R.string.cancel);
			positiveText = context.getResources().getString(R.string.button_accept);
		} else {
			neutralText = buttonTexts[0];
			positiveText = buttonTexts[1];
		}
		
		// With null items no list is shown, and both buttons report an empty list.
		if (items != null) {
			// The null checked-state array makes every item start unchecked.
			alertDialogBuilder.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							if (isChecked) {
								selected.add(which);
							} else if (selected.contains(which)) {
								// Removing by Integer value, not by position, matters here. With
								// checks 3 then 1 the list is [3, 1], and unchecking 3 leaves [1],
								// whereas remove(3) would use index 3 and throw.
								selected.remove(Integer.valueOf(which));
							}
						}
					});
		}
		
		alertDialogBuilder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				try {
					listener.onMultiResult(1, selected);
					finalize();
				} catch (Throwable e) { }
			}
        });
		
		alertDialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				listener.onMultiResult(2, selected);
			}
        });
		
		alertDialogBuilder.create().show();
	}

	// -----------------------------------------------------
	
	public static void showImageDialog(Context context, String title, String description, Drawable img, String[] buttonTexts, boolean showLeftButton, boolean showRightButton, final DialogResultListener listener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater li = ((Activity) context).getLayoutInflater();
		View view = li.inflate(R.layout.popup_image_view, null);
		
		ImageView imageView = view.findViewById(R.id.iv_img);
		imageView.setImageDrawable(img);
		
		TextView descTextView = view.findViewById(R.id.tv_description);
		// The description view is optional in the layout. A null or empty description hides it.
		if (descTextView != null) {
			if (!StringUtils.isEmptyOrNull(description)) {
				descTextView.setVisibility(View.VISIBLE);
				descTextView.setText(description);
			} else {
				descTextView.setVisibility(View.GONE);
			}
		}

		alertDialogBuilder.setView(view);

		// The title is shown as the dialog message, not in the title bar.
		alertDialogBuilder
		.setMessage(title)
		.setCancelable(true);
		
		String neutralText = null;
		String positiveText = null;
		
		if (buttonTexts == null) {
			neutralText = context.getResources().getString(R.string.cancel);
			positiveText = context.getResources().getString(R.string.button_accept);
		} else {
			neutralText = buttonTexts[0];
			positiveText = buttonTexts[1];
		}
		
		// Each flag adds its button. With both false the dialog has no buttons and can only be
		// cancelled, which reports nothing.
		if (showLeftButton) {
			alertDialogBuilder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
	
				public void onClick(DialogInterface dialog, int id) {
					try {
						listener.onResult(1);
						finalize();
					} catch (Throwable e) { }
				}
	        });
		}
		
		if (showRightButton) {
			alertDialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
	
				public void onClick(DialogInterface dialog, int id) {
					try {
						listener.onResult(2);
						finalize();
					} catch (Throwable e) { }
				}
	        });
		}
		
		alertDialogBuilder.create().show();
	}
	
	// -----------------------------------------------------
	
	public static void showQualifyDialog(Context context, String title, final DialogResultListener listener) {		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater li = ((Activity) context).getLayoutInflater();
		View view = li.inflate(R.layout.popup_qualify_view, null);
		
		alertDialogBuilder.setView(view);

		alertDialogBuilder
		.setMessage(title)
		.setCancelable(true);
		
		// These button texts are fixed resources. This method takes no button texts.
		String neutralText = context.getResources().getString(R.string.not_now);
		String positiveText = context.getResources().getString(R.string.button_qualify);
		
		alertDialogBuilder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					listener.onResult(1);
					finalize();
				} catch (Throwable e) { }
				
			}
		});
		
		// Unlike the neutral button, exceptions from this listener call are not caught.
		alertDialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				listener.onResult(2);
			}
		});
		
		alertDialogBuilder.create().show();
	}
	
}
