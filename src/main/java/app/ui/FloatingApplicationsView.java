/*
 * Shows a system overlay window holding a card with a grid of installed applications. The
 * constructor inflates the views and wires the back button and the item listener. It attaches the
 * window only when overlay permission is granted, then starts an ApplicationsLoadTask whose result
 * fills the shared list the adapter displays. The window stays attached and is toggled between
 * visible and GONE. show and hide animate the card and the icons on screen, then report the new
 * state to the visibility listener. Tapping an item launches that package and hides the overlay
 * after 400 ms. destroy detaches the window and clears the fields, after which no other method may
 * be called.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import claudio.app.fastactions.R;

import java.util.ArrayList;

import app.core.ActionUtils;
import app.core.DisplayUtils;
import app.core.ForegroundServiceHelper;
import app.gesture2.KeyValue;
import app.permission.PermissionUtils;
import app.tasks.ApplicationsLoadTask;
import helper.ToastHelper;
import helpers.AnalyticsTracker;

public class FloatingApplicationsView {
    private boolean showing;
    private View rootView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    private CardView cardView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ApplicationsAdapter adapter;
    private ArrayList<KeyValue> applications;
    private ImageView backButton;
    private Context context;
    private boolean isTablet;
    /**
     * True until the first show. That show adds a start delay to the entry animations.
     */
    private boolean firstShow;
    private ApplicationsLoadTask loadApplicationTask;
    private AnalyticsTracker logger;
    private OnVisibilityChangeListener visibilityListener;
    private OnApplicationClickListener clickListener;
    private boolean vibrate;

    public FloatingApplicationsView(Context context, OnVisibilityChangeListener visibilityListener) {
        this.applications = new ArrayList<>();
        this.showing = false;
        this.vibrate = false;
        this.isTablet = false;
        // flag used to display the animation
        this.firstShow = true;
        this.context = context;
        this.visibilityListener = visibilityListener;
        this.logger = new AnalyticsTracker(context);
        initView();
    }

    /**
     * Each call starts a new task and overwrites the stored reference. destroy cancels only the
     * latest task.
     */
    private void loadApplications() {
        if (applications != null)
            applications.clear();
        // The list is cleared before the new load starts, and the grid told, so it is empty until
        // the task calls back.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        loadApplicationTask = new ApplicationsLoadTask(context, this::onApplicationsLoaded);
        loadApplicationTask.execute();
    }

    private void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater, every view field stays null and no load is started.
        if (layoutInflater == null) return;
        isTablet = DisplayUtils.isTablet(context);
        // get the views
        rootView = layoutInflater.inflate(R.layout.applications_view, null);
        backButton = rootView.findViewById(R.id.iv_back);
        cardView = rootView.findViewById(R.id.cv_applications_view);
        // The window is added while the card is hidden. Nothing is visible until show is called.
        cardView.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.rv_applications);
        // This must run before the adapter is built, because it assigns clickListener and the
        // adapter copies that value into a final field. If the order were swapped, the adapter
        // would get null and clicks would only animate.
        bindListeners();
        // set up the views
        layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        // lets set it as fixed size, if we have any problems in the future we can set it to false
        recyclerView.setHasFixedSize(true);
        adapter = new ApplicationsAdapter(context, clickListener);
        recyclerView.setAdapter(adapter);
        // FLAG_NOT_FOCUSABLE keeps the overlay from taking key input away from the app underneath.
        // The window sizes itself to its content and is centered.
        layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                ActionUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;
        // The view is added only with overlay permission and only when it is not already attached.
        // Without permission, show and hide change visibility on a view that is not in any window.
        if (PermissionUtils.hasOverlayPermission(context) && rootView.getWindowToken() == null) {
            windowManager.addView(rootView, layoutParams);
        }
        loadApplications();
        updateColumnCount();
    }

    /**
     * After destroy, the list and the adapter are null, so a result that arrives late is dropped.
     * Results are appended because loadApplications cleared the list first.
     */
    private void onApplicationsLoaded(ArrayList<KeyValue> apps) {
        if (applications == null || apps == null || adapter == null)
            return;
        applications.addAll(apps);
        adapter.setApplications(applications);
        adapter.notifyDataSetChanged();
    }

    private void onBackClicked(View v) {
        if (vibrate)
            ForegroundServiceHelper.vibrate(context, (byte) 0);
        hide();
    }

    private void launchApplication(String applicationName) {
        try {
            if (vibrate)
                ForegroundServiceHelper.vibrate(context, (byte) 0);
            // This can return null for a package with no launch activity. Any exception from the
            // launch is caught below, logged, and shown to the user as a toast.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationName);
            context.startActivity(launchIntent);
            logger.trackEvent("FloatingApplicationsView", "Execute_Application", null, null);
        } catch (Exception ex) {
            logger.logError(false, ex);
            ToastHelper.show(context, 1, context.getString(R.string.app_not_available), Toast.LENGTH_SHORT);
        } finally {
            // The overlay hides 400 ms later whether or not the launch succeeded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 400);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        clickListener = this::launchApplication;
    }

    /**
     * showing becomes false at once, but the views turn GONE only when the card's animation ends.
     * With fillAfter, both animations keep their final state until then.
     */
    public void hide() {
        showing = false;
        Animation out = AnimationUtils.loadAnimation(context, R.anim.zoom_out_vertical);
        out.setRepeatCount(0);
        out.setFillAfter(true);
        Animation outItem = AnimationUtils.loadAnimation(context, R.anim.zoom_out_vertical_item);
        outItem.setRepeatCount(0);
        outItem.setFillAfter(true);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cardView.setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cardView.startAnimation(out);
        // getChildCount counts only laid-out item views, so icons scrolled off screen are not
        // animated.
        int children = recyclerView.getChildCount();
        for (int i = 0; i < children; i++) {
            ImageView imageView = recyclerView.getChildAt(i).findViewById(R.id.iv_application);
            imageView.startAnimation(outItem);
        }
        // Call listener with false since view is now hidden
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(showing);
        }
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Every other method uses fields cleared here, so none may run afterwards. logger is cleared
     * after the removal attempt so the catch block can still log.
     */
    public void destroy() {
        context = null;
        try {
            if (windowManager != null && rootView != null && rootView.getWindowToken() != null) {
                // removeViewImmediate is called only when the view holds a window token, that is,
                // when it was actually added.
                windowManager.removeViewImmediate(rootView);
            }
            windowManager = null;
        } catch (Exception e) {
            logger.logError(false, e);
        }
        layoutInflater = null;
        backButton = null;
        rootView = null;
        layoutParams = null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (adapter != null) {
            adapter.setApplications(null);
            adapter = null;
        }
        layoutManager = null;
        cardView = null;
        applications = null;
        visibilityListener = null;
        clickListener = null;
        logger = null;
        if (loadApplicationTask != null) {
            // Cancelling is a best effort. A result that still arrives is ignored because
            // onApplicationsLoaded checks for null fields.
            loadApplicationTask.cancel(true);
            loadApplicationTask = null;
        }
    }

    /**
     * The grid is emptied at once and refilled when the new task calls back.
     */
    public void reload() {
        loadApplications();
    }

    /**
     * Tablet in landscape gives 8 columns. Any other case, for example a phone in landscape, gives
     * 5. It reads context, so it cannot run after destroy.
     */
    public void updateColumnCount() {
        int spanCount = 5;
        if (isTablet && DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE)
            spanCount = 8;
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
        }
    }

    public void show() {
        showing = true;
        cardView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.zoom_in_vertical);
        in.setRepeatCount(0);
        in.setFillAfter(true);
        Animation inItem = AnimationUtils.loadAnimation(context, R.anim.zoom_in_vertical_item);
        inItem.setRepeatCount(0);
        inItem.setFillAfter(true);
        // Only on the first show does the card's animation last 400 ms, and both animations wait
        // 400 ms before starting. Later shows use the timing from the animation resources.
        if (firstShow) {
            firstShow = false;
            in.setDuration(400);
            in.setStartOffset(400);
            inItem.setStartOffset(400);
        }
        cardView.startAnimation(in);
        int children = recyclerView.getChildCount();
        for (int i = 0; i < children; i++) {
            ImageView imageView = recyclerView.getChildAt(i).findViewById(R.id.iv_application);
            imageView.startAnimation(inItem);
        }
        // Call listener with true since view is now shown
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(showing);
        }
    }

    public void toggle() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
        // The event is tracked on every toggle, whichever direction it goes.
        logger.trackEvent("main_service", "FloatingApplicationsView", "toggle_applications_floating_view", null);
    }
}
