/*
 * Binds a list of KeyValue entries, whose keys are package names, to grid cells that each show one
 * icon. On bind, a drawable already returned by ActionUtils is used directly. Otherwise the cell
 * is blanked and an IconLoadTask fetches the icon off the main thread, with one delayed retry if
 * starting the task throws. The holder remembers its bound package name, and both the async
 * callbacks and the click handler read that name. Clicking a cell plays a shared animation and
 * passes that package to the listener. The caller supplies the list and must call
 * notifyDataSetChanged after changing it.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionUtils;
import app.gesture2.KeyValue;
import app.tasks.IconLoadTask;

/**
 * RecyclerView adapter for the applications grid.
 *
 * <p><strong>Icon loading:</strong></p>
 * <ol>
 *   <li>First attempt: {@link ActionUtils#getActionDrawable}.</li>
 *   <li>Fallback: {@link IconLoadTask} loads the icon asynchronously.</li>
 * </ol>
 */
class ApplicationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one Animation object is shared by every adapter instance. It is loaded with the
     * context of whichever adapter handles the first click.
     */
    private static Animation clickAnimation;

    private final Context context;
    private final OnApplicationClickListener clickListener;
    private List<KeyValue> applications;

    ApplicationsAdapter(Context context, OnApplicationClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Only the reference is stored. The owner keeps mutating the same list, so it must notify the
     * adapter after each change.
     */
    void setApplications(ArrayList<KeyValue> applications) {
        this.applications = applications;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items, for example before the first load or after the owner
        // passes null on teardown.
        if (applications == null) return 0;
        return applications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplicationViewHolder h = (ApplicationViewHolder) holder;
        String packageName = applications.get(position).getKey();
        // The name is set before any icon work so that the async callbacks and clicks compare
        // against the current binding.
        h.setApplicationName(packageName);

        // Try cache first
        Drawable cached = ActionUtils.getActionDrawable(packageName);
        // On a hit the method returns at once and no task is started.
        if (cached != null) {
            h.iconView.setImageDrawable(cached);
            return;
        }

        // Cache miss: load asynchronously. The holder's previous icon is cleared meanwhile, and a
        // late result is applied only while the holder still shows this package.
        h.iconView.setImageDrawable(null);
        try {
            new IconLoadTask(context, packageName, drawable -> {
                // applyIcon ignores a null drawable, so a failed load leaves the cell blank.
                if (packageName.equals(h.applicationName)) applyIcon(h, drawable);
            })
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            // Fallback: try once more after a delay
            new Handler().postDelayed(() -> loadIconAsync(packageName, h), 200);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.application_view_item, parent, false);
        ApplicationViewHolder holder = new ApplicationViewHolder(view);
        // The listener is attached once per holder. It reads holder.applicationName at click time,
        // so a recycled holder reports whatever package it is bound to when tapped.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    // ──────────────────────────────────────────────────────────────────────
    // Internal helpers
    // ──────────────────────────────────────────────────────────────────────

    private static void applyIcon(ApplicationViewHolder holder, Drawable drawable) {
        // A null drawable, or a layout without the icon view, leaves the current image unchanged.
        if (drawable != null && holder.iconView != null) {
            holder.iconView.setImageDrawable(drawable);
        }
    }

    private static void applyLoadedIcon(ApplicationViewHolder holder, Drawable drawable) {
        if (drawable != null && holder.iconView != null) {
            holder.iconView.setImageDrawable(drawable);
        }
    }

    private void loadIconAsync(String packageName, ApplicationViewHolder holder) {
        new IconLoadTask(context, packageName, drawable -> {
            if (packageName.equals(holder.applicationName)) applyLoadedIcon(holder, drawable);
        })
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onItemClick(ApplicationViewHolder holder, View view) {
        // The animation is loaded on the first click and reused for every later click.
        if (clickAnimation == null) {
            clickAnimation = AnimationUtils.loadAnimation(context, R.anim.click_action_button);
            clickAnimation.setRepeatCount(0);
        }
        view.startAnimation(clickAnimation);
        // The listener is optional. With null, a click only animates.
        if (clickListener != null) clickListener.onApplicationSelected(holder.applicationName);
    }

    // ──────────────────────────────────────────────────────────────────────
    // ApplicationViewHolder
    // ──────────────────────────────────────────────────────────────────────

    static class ApplicationViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;
        /**
         * Holds the package currently bound to this holder, or null before its first bind.
         */
        String applicationName;

        ApplicationViewHolder(View view) {
            super(view);
            // The same view id is looked up by FloatingApplicationsView to animate the icons.
            this.iconView = view.findViewById(R.id.iv_application);
        }

        void setApplicationName(String name) {
            this.applicationName = name;
        }
    }
}
