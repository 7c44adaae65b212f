package helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's toasts. The kind (0 info, 1 success, 2 warning, 3 error) is given by every
 * caller; the text says the rest.
 */
public class ToastHelper {

    public static void show(Context context, int kind, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
