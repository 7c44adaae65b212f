/*
 * Fetches one app's icon through ActionUtils on a background thread and hands the drawable to the
 * callback on the main thread, where views may be changed.
 */
package app.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import app.core.ActionUtils;

/**
 * Loads an app's icon (cached by ActionUtils) off the main thread.
 */
public class IconLoadTask extends AsyncTask<Void, Void, Drawable> {

    private final Context context;
    private final String packageName;
    private final IconLoadCallback callback;

    public IconLoadTask(Context context, String packageName, IconLoadCallback callback) {
        // Only the application context is kept, so a pending task holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    protected Drawable doInBackground(Void... voids) {
        return ActionUtils.getAppIcon(context, packageName);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        if (callback != null) callback.onIconLoaded(drawable);
    }
}
