/*
 * Starts an applications load task bound to the provider's context and forwards the resulting list
 * to the provider when it is an AppsPresenter. The task reference is kept so that cancel() can
 * stop it with interruption.
 */
package app.gesture2;

import android.content.Context;

import java.util.ArrayList;

import app.tasks.ApplicationsLoadTask;
import base.BaseService;
import app.tiles.AppsPresenter;

public class GestureLoader {
    private ApplicationsLoadTask task;
    private final BaseService provider;
    /**
     * Constructor
     *
     * @param provider BaseService
     */
    public GestureLoader(BaseService provider) {
        this.provider = provider;
    }

    private void cancelTask(boolean mayInterruptIfRunning) {
        if (task != null)  {
            task.cancel(mayInterruptIfRunning);
        }
        // Cleared even when no task exists, so repeated cancel calls do nothing.
        this.task = null;
    }

    private void deliverResult(ArrayList list) {
        // Results are published only when the provider is an AppsPresenter; otherwise the list is
        // dropped.
        if (provider instanceof AppsPresenter) {
            ((AppsPresenter) provider).publishTiles(list);
        }
    }

    public void cancel() {
        cancelTask(true);
    }

    public Context getContext() {
        return provider.getContext();
    }
    public void load() {
        // Each call overwrites task, so cancel() reaches only the latest load.
        task = new ApplicationsLoadTask(getContext(), list -> deliverResult(list));
        task.execute(new Void[0]);
    }
}
