/*
 * Reads a gesture file from the app's private storage on a background thread, then passes the
 * loaded library to the listener on the main thread.
 */
package app.gestures;

import android.content.Context;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.AsyncTask;

/**
 * Loads a private gesture file in the background and hands the library on.
 */
public class GestureLoadTask extends AsyncTask<String, Void, GestureLibrary> {

    private final Context context;
    private final GestureLoadListener listener;

    public GestureLoadTask(Context context, GestureLoadListener listener) {
        // Keeping the application context means a pending task holds no activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected GestureLibrary doInBackground(String... names) {
        // Only the first argument given to execute is read as the file name.
        GestureLibrary library = GestureLibraries.fromPrivateFile(context, names[0]);
        library.load();
        return library;
    }

    @Override
    protected void onPostExecute(GestureLibrary library) {
        if (listener != null) listener.onGesturesLoaded(library);
    }
}
