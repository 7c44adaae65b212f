/*
 * Asks the package manager on a background thread for the activities in the launcher category,
 * turns each into a pair of package name and label, sorts the pairs, and delivers the list to the
 * listener on the main thread.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import app.gesture2.KeyValue;

/**
 * Loads the launchable apps as (package name, label) pairs, sorted by label.
 */
public class ApplicationsLoadTask extends AsyncTask<Void, Void, ArrayList<KeyValue>> {

    public interface Listener {
        void onLoaded(ArrayList<KeyValue> apps);
    }

    private final Context context;
    private final Listener listener;

    public ApplicationsLoadTask(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected ArrayList<KeyValue> doInBackground(Void... voids) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<KeyValue> apps = new ArrayList<>();
        // One entry per launcher activity, so an app with two launcher activities appears twice
        // under the same package name.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            apps.add(new KeyValue(info.activityInfo.packageName, String.valueOf(info.loadLabel(pm))));
        }
        // Labels compare ignoring case, so "camera" sorts before "Clock"; the package name plays
        // no part in the order.
        Collections.sort(apps, (a, b) -> a.getValue().compareToIgnoreCase(b.getValue()));
        return apps;
    }

    @Override
    protected void onPostExecute(ArrayList<KeyValue> apps) {
        if (listener != null) listener.onLoaded(apps);
    }
}
