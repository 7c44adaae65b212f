/*
 * Reads the setting on a background thread and passes its boxed value to the listener on the main
 * thread.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import app.core.PrefsHelper;

/**
 * Reads one setting through PrefsHelper off the main thread: type 1 a boolean, type 2 an int.
 */
public class PrefLoadTask extends AsyncTask<Void, Void, Object> {

    private final Context context;
    private final byte type;
    private final String key;
    private final PrefLoadListener listener;

    public PrefLoadTask(Context context, byte type, String key, PrefLoadListener listener) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.key = key;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        // Any type other than 2, for example 0, also reads a boolean, so the listener gets an
        // Integer for type 2 and a Boolean otherwise.
        return type == 2 ? (Object) PrefsHelper.getInt(context, key) : PrefsHelper.getBoolean(context, key);
    }

    @Override
    protected void onPostExecute(Object value) {
        if (listener != null) listener.onLoaded(value);
    }
}
