/*
 * Keeps the overlay interface on screen from a started, unbound Android service: an action list in
 * its own WindowManager window, up to three floating buttons, optional left, right and bottom side
 * blocks, a shortcut panel, a lazily built applications grid, an app picker and a brightness
 * panel. onCreate goes foreground and builds actionsManager and the shortcut panel. initViews then
 * wires the listeners, the list and the other views in a fixed order and asks actionsManager to
 * load its settings. Settings screens and notification-button broadcasts reach the running service
 * through the static GestureActionHandler, which turns each change into a view update or rebuild.
 * onDestroy releases every view and clears the statics.
 */
package claudio.app.fastactions.view.main_service_view;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helpers.AnalyticsTracker;
import analytics.ScreenStateMonitor;
import helper.ToastHelper;
import apppicker.AppPicker;
import apppicker.AppPickerListener;
import cybenix.brightness.BrightnessPanel;
import callbacks.GestureActionHandler;
import callbacks.ServiceCallback;
import app.cybenix.ui.CybeNixController;
import app.cybenix.ui.CybeNixListener;
import app.core.ActionUtils;
import app.core.DisplayUtils;
import app.core.ForegroundServiceHelper;
import app.core.PrefsHelper;
import app.core.StringUtils;
import app.gesture.SwipeGestureListener;
import jalvoro.JalvoRoListener;
import jalvoro.JalvoRoView;
import gestureevents.GestureListener;
import app.model.ShortcutSlot;
import app.overlay.FloatingButton;
import app.overlay.ShortcutListener;
import app.permission.PermissionUtils;
import app.cybenix.model.ActionSectionList;
import app.service.CybeNixService;
import app.task.PrefLoadListener;
import app.task.PrefLoadTask;
import app.ui.FloatingApplicationsView;
import app.ui.OnVisibilityChangeListener;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.SidebarSectionDetail_View.SectionDetailView;
import claudio.app.fastactions.view.main_view.MainActivityView;

import java.util.List;

/**
 * Renderer/view layer for the foreground overlay service.
 */
public class MainServiceView extends Service {

    /**
     * Static, so a listener can be registered before the service exists. onCreate reports state 1
     * to it when one is set, and onDestroy clears it.
     */
    private static ServiceCallback serviceCallback;
    /**
     * Holds the single GestureActionHandler that startListeners builds. It is static so settings
     * screens and the notification receiver reach the running service through getActionListener.
     * It is null before setupListeners and after onDestroy.
     */
    private static GestureActionHandler actionListener;
    /**
     * Set at the start of onCreate and cleared in onDestroy, so getInstance returns null outside
     * that span.
     */
    private static MainServiceView instance;

    private WindowManager windowManager;
    private ActionListAdapter actionsAdapter;
    private ActionClickListener itemClickListener;
    private OnAnimationFinishedListener hideListHandler;
    /**
     * Each side block is null while its "left_block", "right_block" or "bottom_block" pref is off.
     * setupSideBlocks destroys and rebuilds all three together.
     */
    private JalvoRoView leftSideBlock;
    private JalvoRoView rightSideBlock;
    private JalvoRoView bottomSideBlock;

    /**
     * Root of the action list overlay. It is inflated once in initViews and added to windowManager
     * only when the overlay permission is granted.
     */
    private View actionsListLayout;
    private RecyclerView actionsRecyclerView = null;
    /**
     * Shared by initViews, updateActionsPosition and setGravitySideEnabled. Its gravity records
     * which screen edge the list sits on, and setGravitySideEnabled reads it back to pick a side
     * block.
     */
    private WindowManager.LayoutParams windowParams;
    private LayoutInflater layoutInflater;
    private CybeNixService actionsManager;
    private CybeNixController shortcutsPanel;
    /**
     * The three floating buttons are created and destroyed by the PrefLoadTask results in
     * setupFloatingButtons, so any of them may be null at any time.
     */
    private FloatingButton gestureButton;
    /**
     * Non-null exactly while the picker is open, and toggleAppPicker uses it as the open flag.
     */
    private AppPicker appPicker;
    /**
     * Built on the first brightness request that has write-settings permission, then reused for
     * later requests.
     */
    private BrightnessPanel brightnessPanel;

    private ScreenStateMonitor screenStateMonitor;
    private AnalyticsTracker analytics;
    private FloatingButton expandButton;
    private FloatingButton applicationsButton;
    /**
     * Created lazily by ensureApplicationsView. Callers that show, hide or toggle the grid go
     * through that method first.
     */
    private FloatingApplicationsView applicationsView;
    private boolean serviceReady = false;

    /** The notification's buttons: show/hide the floating buttons, toggle the apps grid. */
    private final BroadcastReceiver notificationButtonsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before setupListeners and after onDestroy the handler is null, so a
            // notification-button tap in that window is dropped.
            if (actionListener == null) return;
            // String.valueOf turns a null action into the text "null", which matches no case, so
            // the switch does not throw on a null action.
            switch (String.valueOf(intent.getAction())) {
                case "cybenix.action.HIDE_FLOATING_BUTTONS":
                    actionListener.hideFloatingButtons();
                    break;
                case "cybenix.action.SHOW_FLOATING_BUTTONS":
                    actionListener.showFloatingButtons();
                    break;
                case "cybenix.action.TOGGLE_APPLICATIONS":
                    // The grid may not exist yet when the notification button is tapped, so it is
                    // built before it is toggled.
                    ensureApplicationsView();
                    applicationsView.toggle();
                    break;
            }
        }
    };

    private static void prepareStatics() {
    }

    private void startForegroundNotification() {
        // startForeground only runs from API 26, because buildNotification creates a
        // NotificationChannel, which needs that level. Id 1 is the same id that showNotification
        // and cancelNotification use, so later posts replace this notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, buildNotification());
        }
    }

    /**
     * Takes a percentage and applies it as an alpha fraction to the floating buttons and the
     * shortcut panel views. Values of 10 or less become 100, so 5 gives alpha 1.0f while 40 gives
     * 0.4f. Division by 100.0f keeps the result fractional rather than truncating to 0.
     */
    private void applyTransparency(int transparency) {
        if (transparency <= 10) {
            transparency = 100;
        }
        if (expandButton != null) {
            expandButton.setOpacity(transparency / 100.0f);
        }
        if (actionsRecyclerView != null) {
            actionsRecyclerView.setAdapter(actionsAdapter);
        }
        if (gestureButton != null) {
            gestureButton.setOpacity(transparency / 100.0f);
        }
        if (applicationsButton != null) {
            applicationsButton.setOpacity(transparency / 100.0f);
        }
        if (shortcutsPanel != null) {
            shortcutsPanel.setViewsAlpha(transparency / 100.0f);
        }
        clearRecyclerAnimations();
    }

    /**
     * Plays the adapter's animation for one style over the rows that are currently attached. Each
     * row gets a 1-based position and a flag telling whether it is last, so with three rows the
     * calls are (1, false), (2, false), (3, true). setActionsVisible uses style 1 when opening and
     * 2 when closing. Any exception is logged as non-fatal instead of being thrown.
     */
    private void applyActionsStyle(int style) {
        try {
            // prepareAnimation runs once, before the per-row loop starts.
            actionsAdapter.prepareAnimation(style);
            int itemCount = actionsRecyclerView.getChildCount();
            int index = 0;
            while (index < itemCount) {
                View view = actionsRecyclerView.getChildAt(index);
                actionsAdapter.playVisibilityAnimation(style, view, (index + 1), (index + 1 == itemCount));
                index++;
            }
        } catch (Exception e) {
            analytics.logError(false, e);
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onCreate() {
        // startForeground runs before super.onCreate and before any database or view work.
        startForegroundNotification();
        super.onCreate();
        prepareStatics();
        instance = this;

        // actionsManager is built and its database opened before the shortcut panel is created,
        // because the panel's listener and its initial expanded flag both read it.
        actionsManager = new CybeNixService(this);
        actionsManager.initDatabase();
        analytics = new AnalyticsTracker(this);
        analytics.trackEvent("main_service", "MainService", "ServiceCreated", null);
        // Panel taps are forwarded to actionsManager. The last argument is the floating-buttons
        // flag at creation time, so the panel starts expanded or collapsed to match the buttons.
        shortcutsPanel = new CybeNixController(getApplicationContext(),
                new CybeNixListener() {
                    @Override
                    public void onActionSelected(int actionCode) {
                        if (actionsManager != null) {
                            actionsManager.performActionAndHide(actionCode);
                        }
                    }

                    @Override
                    public void onAppSelected(String packageName) {
                        if (actionsManager != null) {
                            actionsManager.launchAppQuietly(packageName);
                        }
                    }

                    @Override
                    public void onContactSelected(String contactId) {
                        // A contact tap vibrates first when vibration is on, then opens the
                        // contact.
                        if (actionsManager.isVibrate()) {
                            ForegroundServiceHelper.vibrate(
                                    getApplicationContext(),
                                    (byte) 0
                            );
                        }
                        actionsManager.openContact(contactId);
                    }
                },
                actionsManager != null && actionsManager.isFloatingButtonsVisible()
        );

        initViews();
        // The receiver is registered only after initViews, so actionListener already exists when
        // the first broadcast can arrive.
        IntentFilter buttonsFilter = new IntentFilter("cybenix.action.HIDE_FLOATING_BUTTONS");
        buttonsFilter.addAction("cybenix.action.SHOW_FLOATING_BUTTONS");
        buttonsFilter.addAction("cybenix.action.TOGGLE_APPLICATIONS");
        // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts from this app, which matches the package-scoped intents that showNotification
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationButtonsReceiver, buttonsFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationButtonsReceiver, buttonsFilter);
        }
        // serviceReady turns true only after every view and the receiver are in place.
        serviceReady = true;
        if (serviceCallback != null) {
            // Tells a registered callback that the service is up, with state 1.
            serviceCallback.onServiceStateChanged(1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY below lets the system recreate the service after it is killed, and
        // onStartCommand may then get a null intent, which this check skips.
        // "start_foreground_service" needs no work here because onCreate handles the foreground
        // step. "action_handler_data" reloads the app list, and any other action is ignored.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "start_foreground_service":
                        break;
                    case "action_handler_data":
                        actionsManager.reloadApps();
                        break;
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered. Other code reaches the service through the static getInstance
        // and getActionListener instead.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        analytics = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Overlay removal sits in a try block, so an error from the window manager is logged and
        // the rest of teardown still runs.
        try {
            if (windowManager != null) {
                if (actionsListLayout != null && PermissionUtils.hasOverlayPermission(this)) {
                    // Only a layout that is attached, which means it has a window token, is
                    // removed in this branch.
                    if (actionsListLayout.getWindowToken() != null) {
                        windowManager.removeViewImmediate(actionsListLayout);
                        windowManager = null;
                    }
                } else {
                    windowManager.removeViewImmediate(actionsListLayout);
                    windowManager = null;
                }
            }
        } catch (Exception e) {
            analytics.logError(false, e);
        }

        // From here on, each owned object is released, dismissed or destroyed and its field
        // nulled. Callbacks that arrive late and check for null then return without acting.
        if (actionsManager != null) {
            actionsManager.release();
            actionsManager = null;
        }
        // Clearing instance here makes getInstance return null for the rest of teardown.
        instance = null;
        if (actionsRecyclerView != null) {
            // Detaching the adapter and the touch listener drops the recycler's references to this
            // service's listeners.
            actionsRecyclerView.setAdapter(null);
            actionsRecyclerView.setOnTouchListener(null);
            actionsRecyclerView = null;
        }
        if (actionsAdapter != null) {
            actionsAdapter.release();
            actionsAdapter = null;
        }
        itemClickListener = null;
        hideListHandler = null;
        layoutInflater = null;

        // With actionListener null, the notification receiver ignores broadcasts until it is
        // unregistered below.
        actionListener = null;
        if (leftSideBlock != null) {
            leftSideBlock.destroy();
            leftSideBlock = null;
        }
        if (rightSideBlock != null) {
            rightSideBlock.destroy();
            rightSideBlock = null;
        }
        if (bottomSideBlock != null) {
            bottomSideBlock.destroy();
            bottomSideBlock = null;
        }
        if (appPicker != null) {
            appPicker.dismiss();
            appPicker = null;
        }
        if (screenStateMonitor != null) {
            screenStateMonitor.release();
            screenStateMonitor = null;
        }
        if (gestureButton != null) {
            gestureButton.onDestroy();
            gestureButton = null;
        }
        if (expandButton != null) {
            expandButton.onDestroy();
            expandButton = null;
        }
        if (applicationsButton != null) {
            applicationsButton.onDestroy();
            applicationsButton = null;
        }
        if (shortcutsPanel != null) {
            shortcutsPanel.clearViews();
            shortcutsPanel = null;
        }
        if (applicationsView != null) {
            applicationsView.destroy();
            applicationsView = null;
        }
        if (serviceCallback != null) {
            serviceCallback = null;
        }
        // By now actionsManager, every button and the shortcut panel are null. updateButtonsState
        // inside cancelNotification therefore neither vibrates nor changes any view, and only the
        // notification with id 1 is cancelled.
        cancelNotification();
        // Pairs with the registration in onCreate.
        unregisterReceiver(notificationButtonsReceiver);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On a rotation or screen-size change, each floating button is refreshed, the apps grid
        // recomputes its column count and the shortcut panel replays its animation. The action
        // list keeps its gravity-based placement.
        if (expandButton != null) {
            expandButton.refresh();
        }
        if (gestureButton != null) {
            gestureButton.refresh();
        }
        if (applicationsButton != null) {
            applicationsButton.refresh();
        }
        if (applicationsView != null) {
            applicationsView.updateColumnCount();
        }
        if (shortcutsPanel != null) {
            shortcutsPanel.playAnimation();
        }
    }

    private void initViews() {
        // Builds the overlay list and the other views in a fixed order, then asks actionsManager
        // to load its settings.
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the method returns before anything is built, which leaves
        // actionsRecyclerView and the adapter null.
        if (layoutInflater == null) {
            return;
        }

        actionsListLayout = layoutInflater.inflate(R.layout.actions_list, null);
        actionsRecyclerView = actionsListLayout.findViewById(R.id.rv_action_list);

        // A WRAP_CONTENT overlay window with FLAG_NOT_FOCUSABLE, so it never takes key input focus
        // from the app underneath. TRANSLUCENT gives the window an alpha channel.
        windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                ActionUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // When "actions_position" is true the list is placed on the END edge, otherwise on the
        // START edge, in both cases combined with CENTER.
        if (PrefsHelper.getBoolean(this, "actions_position")) {
            windowParams.gravity = Gravity.END | Gravity.CENTER;
        } else {
            windowParams.gravity = Gravity.START | Gravity.CENTER;
        }
        // setupListeners must run at this point. It fills itemClickListener and hideListHandler,
        // which the adapter constructor below takes, and it attaches the swipe listener to
        // actionsRecyclerView, which has just been found.
        setupListeners();

        // Starts as a one-column grid. updateGridSpan later switches it to two spans when
        // multi-column is on, which is why the layout manager is a GridLayoutManager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        actionsRecyclerView.setLayoutManager(layoutManager);
        actionsRecyclerView.setHasFixedSize(true);
        // The list stays hidden until setActionsVisible(true) makes it visible.
        actionsRecyclerView.setVisibility(View.GONE);

        actionsAdapter = new ActionListAdapter(this, itemClickListener, hideListHandler);
        // -2 is one of the two pages that persistSelectedAction refuses to store, so this starting
        // page is never saved as the selected bar.
        actionsAdapter.updatePage(-2);
        actionsRecyclerView.setAdapter(actionsAdapter);

        // Without overlay permission the list is not attached. Instead the main activity is opened
        // with FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
        // service context, and a toast is shown. updateActionsPosition, a few lines below, checks
        // the same permission and shows the toast again.
        if (PermissionUtils.hasOverlayPermission(getApplicationContext())) {
            windowManager.addView(actionsListLayout, windowParams);
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivityView.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ToastHelper.show(getApplicationContext(), 3,
                    getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
        }
        // setupFloatingButtons only starts background reads, so the buttons appear after their
        // results arrive, which can be after initViews has returned.
        setupFloatingButtons();
        actionsManager.reloadApps();
        // loadVibrate runs before setupSideBlocks and ensureApplicationsView, because both read
        // isVibrate() when they build their views.
        actionsManager.loadVibrate();
        // At this point no side block exists yet, so the showSideBlocks call inside
        // updateActionsPosition changes nothing. setupSideBlocks builds the blocks further down.
        updateActionsPosition();
        // -1 makes setTransparency read the stored value in the background.
        setTransparency(-1);
        refreshActionsAdapter();
        refreshActionsList();
        applyActionsSize();
        setupSideBlocks();
        actionsManager.loadBarSelected();
        actionsManager.loadShortcuts();
        ensureApplicationsView();
        actionsManager.loadMultiColumn();
        actionsManager.loadNotificationButtons();
    }

    private void updateActionsPosition() {
        // Rereads "actions_position" and moves the list. An attached layout, one with a window
        // token, only gets new params, while any other layout is removed and added again. The left
        // and right blocks are made visible only after that succeeds.
        if (PrefsHelper.getBoolean(this, "actions_position")) {
            windowParams.gravity = Gravity.END | Gravity.CENTER;
        } else {
            windowParams.gravity = Gravity.START | Gravity.CENTER;
        }

        if (PermissionUtils.hasOverlayPermission(getApplicationContext())) {
            try {
                if (actionsListLayout.getWindowToken() != null) {
                    windowManager.updateViewLayout(actionsListLayout, windowParams);
                } else {
                    windowManager.removeViewImmediate(actionsListLayout);
                    windowManager.addView(actionsListLayout, windowParams);
                }
                showSideBlocks();
            } catch (Exception e) {
                if (analytics != null) {
                    analytics.logError(false, "setActionsListPosition", e.getMessage());
                }
            }
        } else {
            ToastHelper.show(getApplicationContext(), 3,
                    getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
        }
    }

    private void refreshActionsAdapter() {
        // Setting the same adapter again makes RecyclerView drop and rebind its rows. Views still
        // held for disappear animations are then cleared.
        actionsRecyclerView.setAdapter(actionsAdapter);
        clearRecyclerAnimations();
    }

    private void showSideBlocks() {
        // Only the left and right blocks are shown here; the bottom block keeps its state.
        if (rightSideBlock != null) {
            rightSideBlock.setBlockVisible(true);
        }
        if (leftSideBlock != null) {
            leftSideBlock.setBlockVisible(true);
        }
    }

    private void setupFloatingButtons() {
        // Reads three boolean prefs in parallel on AsyncTask.THREAD_POOL_EXECUTOR. Each result
        // creates its button when the pref is true and the button is missing, or destroys the
        // button when the pref is false. Settings changes call this method again to add or remove
        // buttons, and a button that already exists is left as it is.
        if (actionsManager == null) {
            return;
        }
        // The visibility flag is read once, before any task finishes, and all three buttons use
        // that captured value when they are created.
        boolean alwaysOn = actionsManager != null && actionsManager.isFloatingButtonsVisible();
        new PrefLoadTask(this, (byte) 1,
                "actions_gesture_button_launcher",
                new PrefLoadListener() {
                    @Override
                    public void onLoaded(Object dataFromPrefs) {
                        // The result is cast straight to boolean, so the task must deliver a
                        // non-null Boolean for this key, or unboxing throws.
                        if ((boolean) dataFromPrefs) {
                            if (gestureButton == null) {
                                gestureButton = new FloatingButton(
                                        getApplicationContext(),
                                        "fbGestures",
                                        R.mipmap.ic_gesture,
                                        DisplayUtils.getRealHeight(getApplicationContext()) / 2,
                                        (byte) 1);
                                gestureButton.setShowAnimation(R.anim.click_action_button);
                                gestureButton.setCallback(new ShortcutListener() {
                                    @Override
                                    public void onEmpty() {
                                        // A tap on the gesture button vibrates if vibration is on,
                                        // toggles the app picker and hides the apps grid.
                                        if (actionsManager != null && actionsManager.isVibrate()) {
                                            ForegroundServiceHelper.vibrate(
                                                    getApplicationContext(),
                                                    (byte) 0
                                            );
                                        }
                                        toggleAppPicker();
                                        if (applicationsView != null) {
                                            applicationsView.hide();
                                        }
                                        if (analytics != null) {
                                            analytics.trackEvent("main_service",
                                                    "Show_Gesture_Detector_View",
                                                    null, null);
                                        }
                                    }

                                    @Override
                                    public void onSelected(int id, int type, String label) {
                                    }
                                });
                                if (alwaysOn) {
                                    gestureButton.show();
                                } else {
                                    gestureButton.hide();
                                }
                                // A new button gets the current size and opacity. The transparency
                                // is read again in the background.
                                applyActionsSize();
                                setTransparency(-1);
                            }
                        } else if (gestureButton != null) {
                            gestureButton.setCallback(null);
                            gestureButton.onDestroy();
                            gestureButton = null;
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        new PrefLoadTask(this, (byte) 1,
                "bt_expand_visible",
                new PrefLoadListener() {
                    @Override
                    public void onLoaded(Object dataFromPrefs) {
                        if ((boolean) dataFromPrefs) {
                            if (expandButton == null) {
                                expandButton = new FloatingButton(
                                        getApplicationContext(),
                                        "fbExpand",
                                        R.mipmap.ic_expand,
                                        0,
                                        (byte) 1);
                                expandButton.setCallback(new ShortcutListener() {
                                    @Override
                                    public void onEmpty() {
                                        // A tap on the expand button runs performAction(1) and
                                        // hides the apps grid.
                                        if (actionsManager != null) {
                                            actionsManager.performAction(1);
                                        }
                                        if (applicationsView != null) {
                                            applicationsView.hide();
                                        }
                                        if (analytics != null) {
                                            analytics.trackEvent("main_service",
                                                    "ShowHide_Actions_Bar",
                                                    null, null);
                                        }
                                    }

                                    @Override
                                    public void onSelected(int id, int type, String label) {
                                    }
                                });
                                if (alwaysOn) {
                                    expandButton.show();
                                } else {
                                    expandButton.hide();
                                }
                                applyActionsSize();
                                setTransparency(-1);
                            }
                        } else if (expandButton != null) {
                            expandButton.setCallback(null);
                            expandButton.onDestroy();
                            expandButton = null;
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        new PrefLoadTask(this, (byte) 1,
                "apps_view_visible",
                new PrefLoadListener() {
                    @Override
                    public void onLoaded(Object dataFromPrefs) {
                        if ((boolean) dataFromPrefs) {
                            if (applicationsButton == null) {
                                applicationsButton = new FloatingButton(
                                        getApplicationContext(),
                                        "fbApplicationsView",
                                        R.mipmap.ic_apps,
                                        DisplayUtils.getRealHeight(getApplicationContext()),
                                        (byte) 1);
                                applicationsButton.setShowAnimation(R.anim.click_action_button);
                                applicationsButton.setCallback(new ShortcutListener() {
                                    @Override
                                    public void onEmpty() {
                                        if (actionsManager != null) {
                                            // A tap on the applications button runs
                                            // performAction(8), the same code that the picker's
                                            // "apps" entry and side gesture 10 use. Unlike the
                                            // other two buttons, it leaves the apps grid as it is.
                                            actionsManager.performAction(8);
                                        }
                                        if (analytics != null) {
                                            analytics.trackEvent("main_service",
                                                    "ShowHide_Applications_Floating_View",
                                                    null, null);
                                        }
                                    }

                                    @Override
                                    public void onSelected(int id, int type, String label) {
                                    }
                                });
                                if (alwaysOn) {
                                    applicationsButton.show();
                                } else {
                                    applicationsButton.hide();
                                }
                                applyActionsSize();
                                setTransparency(-1);
                            }
                        } else if (applicationsButton != null) {
                            applicationsButton.setCallback(null);
                            applicationsButton.onDestroy();
                            applicationsButton = null;
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void applyActionsSize() {
        // Maps the "actions_size" pref to one dp size that both the icon and the button use: 0
        // gives 20dp, 1 gives 30dp, 2 gives 40dp and any other value gives 50dp. For example, a
        // pref of 1 calls resize(30dp, 30dp), both converted to pixels.
        int size = PrefsHelper.getInt(this, "actions_size");
        int buttonSize;
        int iconSize;
        switch (size) {
            case 0:
                buttonSize = DisplayUtils.dpToPx(this, 20);
                iconSize = DisplayUtils.dpToPx(this, 20);
                break;
            case 1:
                buttonSize = DisplayUtils.dpToPx(this, 30);
                iconSize = DisplayUtils.dpToPx(this, 30);
                break;
            case 2:
                buttonSize = DisplayUtils.dpToPx(this, 40);
                iconSize = DisplayUtils.dpToPx(this, 40);
                break;
            default:
                buttonSize = DisplayUtils.dpToPx(this, 50);
                iconSize = DisplayUtils.dpToPx(this, 50);
                break;
        }
        // Null buttons are skipped. setupFloatingButtons calls this method again as each button is
        // created, so a late button still gets the size.
        if (expandButton != null) {
            expandButton.resize(iconSize, buttonSize);
        }
        if (gestureButton != null) {
            gestureButton.resize(iconSize, buttonSize);
        }
        if (shortcutsPanel != null) {
            shortcutsPanel.setViewsSize(iconSize, buttonSize);
        }
        if (applicationsButton != null) {
            applicationsButton.resize(iconSize, buttonSize);
        }
    }

    private void setupListeners() {
        // Builds the adapter's click listener and the hide handler, then startListeners builds the
        // gesture handler and the touch listeners.
        itemClickListener = new ActionClickListener() {
            @Override
            public void onAppClick(final View view, String packageName) {
                // An empty or null package reloads the list and stops there: nothing is launched
                // and no event is tracked. The action and contact callbacks below follow the same
                // rule.
                if (StringUtils.isEmptyOrNull(packageName)) {
                    actionsManager.reloadApps();
                    return;
                }
                if (applicationsView != null) {
                    applicationsView.hide();
                }
                actionsManager.launchApp(packageName);
                if (analytics != null) {
                    analytics.trackEvent("main_service",
                            "Application_Click", null, null);
                }
            }

            @Override
            public void onActionClick(final View view, String action) {
                if (StringUtils.isEmptyOrNull(action)) {
                    actionsManager.reloadApps();
                    return;
                }
                // the applications action keeps the applications view open
                if (!action.contains("apps") && applicationsView != null) {
                    applicationsView.hide();
                }
                // getActionCode turns the row's action name into the code that
                // performActionAndHide takes.
                actionsManager.performActionAndHide(ActionUtils.getActionCode(action));
                if (analytics != null) {
                    analytics.trackEvent("main_service", "ActionClick", null, null);
                }
            }

            @Override
            public void onContactClick(final View view, String contactId) {
                if (StringUtils.isEmptyOrNull(contactId)) {
                    actionsManager.reloadApps();
                    return;
                }
                if (applicationsView != null) {
                    applicationsView.hide();
                }
                actionsManager.openContact(contactId);
                if (analytics != null) {
                    analytics.trackEvent("main_service", "Contact_Click", null, null);
                }
            }
        };

        // The handler is passed to the adapter in initViews. Unlike setActionsVisible(false), it
        // plays no style animation and does not touch the expand icon or the side blocks.
        hideListHandler = () -> {
            hideActionsList();
        };

        startListeners();
    }

    private void hideActionsList() {
        actionsRecyclerView.setVisibility(View.GONE);
    }

    private void startListeners() {
        // Each call replaces the static handler, and every callback acts on this instance's
        // fields.
        actionListener = new GestureActionHandler() {
            @Override
            public void onShortcutAdded(ShortcutSlot shortcut) {
                if (shortcutsPanel != null && shortcut != null) {
                    shortcutsPanel.addAction(shortcut);
                }
                // Sizes are applied again after the add, so the new shortcut view matches the
                // others.
                applyActionsSize();
            }

            @Override
            public void onShortcutRemoved(int shortcutId) {
                if (shortcutsPanel != null) {
                    shortcutsPanel.removeAction(shortcutId);
                }
            }

            @Override
            public void onSectionRenamed(String name) {
                // Renames the section that is on the adapter's current page.
                actionsManager.updateSection(actionsAdapter.getCurrentPage(), name);
            }

            @Override
            public void onSideBlocksVisibilityChanged(boolean show) {
                if (leftSideBlock != null) {
                    leftSideBlock.setBlockVisible(show);
                }
                if (rightSideBlock != null) {
                    rightSideBlock.setBlockVisible(show);
                }
                if (bottomSideBlock != null) {
                    bottomSideBlock.setBlockVisible(show);
                }
            }

            @Override
            public void setEditMode(boolean active) {
                // Edit mode is pushed to every block that exists; a block that is off is skipped.
                if (leftSideBlock != null) {
                    leftSideBlock.setActive(active);
                }
                if (rightSideBlock != null) {
                    rightSideBlock.setActive(active);
                }
                if (bottomSideBlock != null) {
                    bottomSideBlock.setActive(active);
                }
            }

            @Override
            public void onFloatingButtonsChanged() {
                // onFloatingButtonsChanged, onFloatingButtonToggled and onFloatingViewToggled all
                // rerun setupFloatingButtons, which rereads the three prefs. Their arguments are
                // not used.
                setupFloatingButtons();
            }

            @Override
            public void onNotificationButtonsChanged() {
                actionsManager.loadNotificationButtons();
            }

            @Override
            public void onSectionChanged(int sectionId) {
                // Unlike selectSection, this does not persist the new section.
                if (actionsAdapter != null) {
                    actionsAdapter.updatePage(sectionId);
                    actionsAdapter.refresh();
                    updateGridSpan();
                }
            }

            @Override
            public JalvoRoView getSideBlock(String side) {
                JalvoRoView block = null;
                // Maps "LEFT", "RIGHT" and "BOTTOM" to the block fields. Any other text, or a
                // block that is switched off, gives null, and a null side makes the switch throw
                // NullPointerException.
                switch (side) {
                    case "LEFT":
                        block = leftSideBlock;
                        break;
                    case "RIGHT":
                        block = rightSideBlock;
                        break;
                    case "BOTTOM":
                        block = bottomSideBlock;
                        break;
                    default:
                        break;
                }
                return block;
            }

            @Override
            public void onBottomGestureChanged() {
                updateBottomGesture();
            }

            @Override
            public void onRightGestureChanged() {
                updateRightGesture();
            }

            @Override
            public void onSensitivityChanged() {
                // One sensitivity value from "actions_sensitivity" is applied to all three blocks
                // alike.
                int sensitivity = PrefsHelper.getInt(getApplicationContext(),
                        "actions_sensitivity");
                if (bottomSideBlock != null) {
                    bottomSideBlock.setSensitivity(sensitivity);
                }
                if (leftSideBlock != null) {
                    leftSideBlock.setSensitivity(sensitivity);
                }
                if (rightSideBlock != null) {
                    rightSideBlock.setSensitivity(sensitivity);
                }
            }

            @Override
            public void onActionsChanged() {
                refreshActionsList();
            }

            @Override
            public void onBlocksOpacityChanged(int opacity) {
                setBlocksOpacity(opacity);
            }

            @Override
            public String getLeftBlockLayout() {
                // Each get...BlockLayout method returns null when its block is off, and otherwise
                // the block's layout JSON.
                String layout = null;
                if (leftSideBlock != null) {
                    layout = leftSideBlock.getLayoutJson();
                }
                return layout;
            }

            @Override
            public void onActionAdded(int sectionId, String appLabel, String packageName) {
                if (actionsManager != null) {
                    // Only the section and the package are saved; the appLabel argument is not
                    // used here.
                    actionsManager.saveShortcut(sectionId, packageName);
                }
            }

            @Override
            public void onSideBlocksChanged() {
                // Rebuilds all three blocks from their prefs through setupSideBlocks.
                setupSideBlocks();
            }

            @Override
            public void onActionsVisibilityChanged(boolean showList) {
                setActionsVisible(showList, false);
            }

            @Override
            public boolean isFloatingButtonsVisible() {
                // Reads the live flag from actionsManager, and gives false once actionsManager is
                // null.
                return actionsManager != null && actionsManager.isFloatingButtonsVisible();
            }

            @Override
            public void onLeftGestureChanged() {
                updateLeftGesture();
            }

            @Override
            public void refreshSideBlocks() {
                if (leftSideBlock != null) {
                    leftSideBlock.applyBackground();
                }
                if (rightSideBlock != null) {
                    rightSideBlock.applyBackground();
                }
                if (bottomSideBlock != null) {
                    bottomSideBlock.applyBackground();
                }
            }

            @Override
            public void onApplicationRemoved(String packageName) {
                if (actionsManager == null) {
                    return;
                }
                // Records the package as unavailable, then reloads the apps grid. The whole step
                // is skipped after teardown.
                actionsManager.recordUnavailableApp(packageName);
                if (applicationsView != null) {
                    applicationsView.reload();
                }
            }

            @Override
            public void onActionsPositionChanged() {
                updateActionsPosition();
            }

            @Override
            public void onShortcutsChanged() {
                actionsManager.loadShortcuts();
            }

            @Override
            public void onScreenConfigurationChanged() {
                // Does the same as onConfigurationChanged, except that the apps grid's column
                // count is not recomputed.
                if (expandButton != null) {
                    expandButton.refresh();
                }
                if (gestureButton != null) {
                    gestureButton.refresh();
                }
                if (shortcutsPanel != null) {
                    shortcutsPanel.playAnimation();
                }
                if (applicationsButton != null) {
                    applicationsButton.refresh();
                }
            }

            @Override
            public void onBrightnessRequested() {
                // Without write-settings permission the request is ignored and nothing is shown.
                if (PermissionUtils.canWriteSettings(getApplicationContext())) {
                    if (brightnessPanel == null) {
                        brightnessPanel = new BrightnessPanel(getApplicationContext());
                        brightnessPanel.createView();
                    }
                    brightnessPanel.show();
                }
            }

            @Override
            public void onTransparencyChanged(int transparency) {
                setTransparency(transparency);
            }

            @Override
            public void onFloatingButtonToggled(boolean isExpanding) {
                setupFloatingButtons();
            }

            @Override
            public void onActionsReloaded() {
                // The adapter is refreshed only when actionsManager exists, after the app list has
                // been reloaded.
                if (actionsManager != null) {
                    actionsManager.reloadApps();
                    if (actionsAdapter != null) {
                        actionsAdapter.refresh();
                        clearRecyclerAnimations();
                    }
                }
            }

            @Override
            public void onActionsLayoutChanged() {
                // Rebinds the list and then reapplies the button and panel sizes.
                refreshActionsAdapter();
                applyActionsSize();
            }

            @Override
            public void hideFloatingButtons() {
                // The new flag is stored first, so updateButtonsState reads it. The reposted
                // notification then shows the matching icon and the opposite broadcast action.
                if (actionsManager != null) {
                    actionsManager.setFloatingButtonsVisible(false);
                }
                updateButtonsState(true);
            }

            @Override
            public void showFloatingButtons() {
                if (actionsManager != null) {
                    actionsManager.setFloatingButtonsVisible(true);
                }
                updateButtonsState(true);
            }

            @Override
            public void onVibrationChanged() {
                // The setting arrives asynchronously; updateVibration applies it then.
                actionsManager.loadVibrate();
            }

            @Override
            public void onFloatingViewToggled(boolean isExpanding) {
                setupFloatingButtons();
            }

            @Override
            public String getBottomBlockLayout() {
                String layout = null;
                if (bottomSideBlock != null) {
                    layout = bottomSideBlock.getLayoutJson();
                }
                return layout;
            }

            @Override
            public void onMultiColumnChanged() {
                if (actionsManager != null) {
                    // The multi-column flag is loaded through actionsManager; the span change
                    // itself happens in updateGridSpan.
                    actionsManager.loadMultiColumn();
                }
            }

            @Override
            public String getRightBlockLayout() {
                String layout = null;
                if (rightSideBlock != null) {
                    layout = rightSideBlock.getLayoutJson();
                }
                return layout;
            }
        };

        // The monitor starts when the app picker opens and when the apps grid changes visibility.
        // On a screen-off or screen-on event, both callbacks do the same thing: they close the
        // picker, hide the grid if it is showing, hide the brightness panel and stop the monitor
        // until the next start.
        screenStateMonitor = new ScreenStateMonitor(this);
        screenStateMonitor.setListener(new ScreenStateMonitor.ScreenStateListener() {
            @Override
            public void onScreenOff() {
                if (appPicker != null) {
                    appPicker.dismiss();
                    appPicker = null;
                }
                if (applicationsView != null && applicationsView.isShowing()) {
                    hideApplicationsView();
                }
                if (brightnessPanel != null) {
                    brightnessPanel.hide();
                }
                screenStateMonitor.stopMonitoring();
            }

            @Override
            public void onScreenOn() {
                if (appPicker != null) {
                    appPicker.dismiss();
                    appPicker = null;
                }
                if (applicationsView != null && applicationsView.isShowing()) {
                    hideApplicationsView();
                }
                if (brightnessPanel != null) {
                    brightnessPanel.hide();
                }
                screenStateMonitor.stopMonitoring();
            }
        });

        // A horizontal swipe in either direction over the list runs toggleActions.
        actionsRecyclerView.setOnTouchListener(new SwipeGestureListener() {
            @Override
            public void onSwipeLeft() {
                actionsManager.toggleActions();
            }

            @Override
            public void onSwipeRight() {
                actionsManager.toggleActions();
            }
        });
    }

    private void refreshActionsList() {
        // Refreshes the rows, then clears views that are still held for disappear animations.
        if (actionsAdapter != null) {
            actionsAdapter.refresh();
        }
        clearRecyclerAnimations();
    }

    private void setupSideBlocks() {
        // Old blocks are destroyed before new ones are built, so a block whose pref is now off
        // ends up null. Gesture ids are read twice: once in each constructor and again through the
        // three update methods at the end.
        if (rightSideBlock != null) {
            rightSideBlock.destroy();
            rightSideBlock = null;
        }
        if (leftSideBlock != null) {
            leftSideBlock.destroy();
            leftSideBlock = null;
        }
        if (bottomSideBlock != null) {
            bottomSideBlock.destroy();
            bottomSideBlock = null;
        }
        if (PrefsHelper.getBoolean(this, "left_block")) {
            // The second constructor argument differs per side: 1 for left, 2 for right and 8 for
            // bottom. All three listeners forward to performSideAction.
            leftSideBlock = new JalvoRoView(this,
                    1,
                    parseGestureId(PrefsHelper.getString(this, "left_gesture")),
                    new JalvoRoListener() {
                        @Override
                        public void onAction(int actionId) {
                            performSideAction(actionId);
                        }
                    });
            leftSideBlock.init();
            // The vibration flag comes from actionsManager's last loaded value. updateVibration
            // pushes later changes.
            leftSideBlock.setVibrate(actionsManager.isVibrate());
        }
        if (PrefsHelper.getBoolean(this, "right_block")) {
            rightSideBlock = new JalvoRoView(this,
                    2,
                    parseGestureId(PrefsHelper.getString(this, "right_gesture")),
                    new JalvoRoListener() {
                        @Override
                        public void onAction(int actionId) {
                            performSideAction(actionId);
                        }
                    });
            rightSideBlock.init();
            rightSideBlock.setVibrate(actionsManager.isVibrate());
        }
        if (PrefsHelper.getBoolean(this, "bottom_block")) {
            bottomSideBlock = new JalvoRoView(this,
                    8,
                    parseGestureId(PrefsHelper.getString(this, "bottom_gesture")),
                    new JalvoRoListener() {
                        @Override
                        public void onAction(int actionId) {
                            performSideAction(actionId);
                        }
                    });
            bottomSideBlock.init();
            bottomSideBlock.setVibrate(actionsManager.isVibrate());
        }
        updateLeftGesture();
        updateRightGesture();
        updateBottomGesture();
    }

    private void setBlocksOpacity(int opacity) {
        if (leftSideBlock != null) {
            leftSideBlock.setTransparency(opacity);
        }
        if (rightSideBlock != null) {
            rightSideBlock.setTransparency(opacity);
        }
        if (bottomSideBlock != null) {
            bottomSideBlock.setTransparency(opacity);
        }
    }

    private void performSideAction(int actionId) {
        // Side gesture ids are not performAction codes: gesture 4 runs performAction(3) and gesture
        // 6 runs performAction(2). Ids 4 to 7 do nothing unless the accessibility service is
        // enabled. Any unmapped id shows the no-gesture toast, including -1 for an empty gesture
        // pref.
        switch (actionId) {
            case 3:
                actionsManager.toggleActions();
                break;
            case 4:
                if (!PermissionUtils.isAccessibilityServiceEnabled(this)) {
                    break;
                }
                actionsManager.performAction(3);
                break;
            case 5:
                if (!PermissionUtils.isAccessibilityServiceEnabled(this)) {
                    break;
                }
                actionsManager.performAction(5);
                break;
            case 6:
                if (!PermissionUtils.isAccessibilityServiceEnabled(this)) {
                    break;
                }
                actionsManager.performAction(2);
                break;
            case 7:
                if (!PermissionUtils.isAccessibilityServiceEnabled(this)) {
                    break;
                }
                actionsManager.performAction(4);
                break;
            case 9:
                toggleAppPicker();
                break;
            case 10:
                actionsManager.performAction(8);
                break;
            default:
                ToastHelper.show(getApplicationContext(), 2,
                        getApplicationContext().getResources().getString(R.string.no_gesture_configured),
                        Toast.LENGTH_SHORT);
                break;
        }
        // Both events are sent for every id, including ids that did nothing because accessibility
        // was off or that fell to the default toast. The second event name ends with
        // JalvoRoView.actionName(actionId).
        if (analytics != null) {
            analytics.trackEvent("SideBlock", "SideBlock_Action_Executed", null, null);
            analytics.trackEvent("SideBlock", "SideBlock_Action_Executed_" + JalvoRoView.actionName(actionId),
                    null, null);
        }
    }

    private int parseGestureId(String gestureId) {
        // Empty text becomes -1. Otherwise the text is parsed, so "9" gives 9, which
        // performSideAction turns into a picker toggle. Non-numeric text throws
        // NumberFormatException, and a null string throws NullPointerException; neither is caught
        // here.
        if (!gestureId.isEmpty()) {
            return Integer.parseInt(gestureId);
        } else {
            return -1;
        }
    }

    private void updateLeftGesture() {
        // Each update method skips a block that is off, and rereads its gesture pref on every
        // call.
        if (leftSideBlock != null) {
            leftSideBlock.setGestureAction(parseGestureId(PrefsHelper.getString(this, "left_gesture")));
        }
    }

    private void updateRightGesture() {
        if (rightSideBlock != null) {
            rightSideBlock.setGestureAction(parseGestureId(PrefsHelper.getString(this, "right_gesture")));
        }
    }

    private void updateBottomGesture() {
        if (bottomSideBlock != null) {
            bottomSideBlock.setGestureAction(parseGestureId(PrefsHelper.getString(this, "bottom_gesture")));
        }
    }

    public void toggleAppPicker() {
        // Public, so other components can open or close the picker. The first call builds and
        // opens the picker and starts the screen monitor. The next call dismisses it, nulls the
        // field and stops the monitor.
        if (appPicker == null) {
            appPicker = new AppPicker(this, 2, new GestureListener() {
                @Override
                public void onCancel() {
                    // Cancelling from inside the picker dismisses it and nulls the field, so the
                    // next toggle builds a new picker.
                    if (appPicker != null) {
                        appPicker.dismiss();
                        appPicker = null;
                    }
                }

                @Override
                public void onGestureDrawn(Gesture gesture) {

                }
            }, actionsManager.isVibrate());
            appPicker.setListener(new AppPickerListener() {
                @Override
                public void onApplicationSelected(String packageName) {
                    try {
                        // Any exception from the launch shows the app_not_available toast. The
                        // tracking event is sent either way, and this code does not dismiss the
                        // picker.
                        startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                    } catch (Exception e) {
                        ToastHelper.show(getApplicationContext(), 1,
                                getString(R.string.app_not_available), Toast.LENGTH_SHORT);
                    }
                    if (analytics != null) {
                        analytics.trackEvent("GesturesDetector", "Execute_Application", null, null);
                    }
                }

                @Override
                public void onActionSelected(String action) {
                    // Picker action names map to performAction codes. An unknown name does nothing
                    // but is still tracked. "toggle_floating_buttons" and "brightness" go through
                    // the static handler, which is null after onDestroy.
                    switch (action) {
                        case "camera":
                            actionsManager.performAction(6);
                            break;
                        case "flashlight":
                            actionsManager.performAction(12);
                            break;
                        case "apps":
                            actionsManager.performAction(8);
                            break;
                        case "back":
                            actionsManager.performAction(3);
                            break;
                        case "home":
                            actionsManager.performAction(2);
                            break;
                        case "notification":
                            actionsManager.performAction(5);
                            break;
                        case "recents":
                            actionsManager.performAction(4);
                            break;
                        case "settings":
                            actionsManager.performAction(7);
                            break;
                        case "toggle_floating_buttons":
                            if (getActionListener() != null) {
                                if (getActionListener().isFloatingButtonsVisible()) {
                                    getActionListener().hideFloatingButtons();
                                } else {
                                    getActionListener().showFloatingButtons();
                                }
                            }
                            break;
                        case "brightness":
                            if (getActionListener() != null) {
                                getActionListener().onBrightnessRequested();
                            }
                            break;
                        default:
                            break;
                    }
                    if (analytics != null) {
                        analytics.trackEvent("GesturesDetector", "Execute_Action", null, null);
                    }
                }
            });
            if (screenStateMonitor != null) {
                screenStateMonitor.startMonitoring();
            }
        } else {
            appPicker.dismiss();
            appPicker = null;
            if (screenStateMonitor != null) {
                screenStateMonitor.stopMonitoring();
            }
        }
    }

    private void clearRecyclerAnimations() {
        // Removes views that RecyclerView still holds for disappear animations, so they stop being
        // drawn.
        if (actionsRecyclerView != null) {
            actionsRecyclerView.clearDisappearingChildren();
        }
    }

    public void updateVibration() {
        // Calls actionsManager.isVibrate for each target, so it pushes whatever value was loaded
        // last.
        if (leftSideBlock != null) {
            leftSideBlock.setVibrate(actionsManager.isVibrate());
        }
        if (rightSideBlock != null) {
            rightSideBlock.setVibrate(actionsManager.isVibrate());
        }
        if (bottomSideBlock != null) {
            bottomSideBlock.setVibrate(actionsManager.isVibrate());
        }
        if (applicationsView != null) {
            applicationsView.setVibrate(actionsManager.isVibrate());
        }
    }

    public void updateGridSpan() {
        // The cast holds because initViews installs a GridLayoutManager. Multi-column gives 2
        // spans, and otherwise 1.
        if (actionsRecyclerView != null && actionsRecyclerView.getLayoutManager() != null) {
            if (actionsManager.isMultiColumn()) {
                ((GridLayoutManager) actionsRecyclerView.getLayoutManager()).setSpanCount(2);
            } else {
                ((GridLayoutManager) actionsRecyclerView.getLayoutManager()).setSpanCount(1);
            }
        }
    }

    public void selectSection(int sectionId) {
        // For example, selectSection(3) moves the adapter to page 3, refreshes it, stores 3
        // through setBarSelected and then updates the span count.
        if (actionsAdapter != null) {
            actionsAdapter.updatePage(sectionId);
            actionsAdapter.refresh();
        }
        persistSelectedAction();
        updateGridSpan();
    }

    public void showSections(ActionSectionList listItem) {
        // A null list is ignored. The adapter's page store is replaced first, and then
        // actionsManager loads the saved selection, so that selection is applied to the new store.
        if (listItem == null) {
            return;
        }
        if (actionsAdapter != null) {
            actionsAdapter.setPageStore(listItem);
        }
        if (actionsManager != null) {
            actionsManager.loadBarSelected();
        }
        clearRecyclerAnimations();
    }

    private void persistSelectedAction() {
        // Pages -1 and -2 are never stored. Any other current page, such as 4, becomes
        // setBarSelected(4).
        if (actionsAdapter != null && actionsAdapter.getCurrentPage() != -2
                && actionsAdapter.getCurrentPage() != -1) {
            actionsManager.setBarSelected(actionsAdapter.getCurrentPage());
        }
    }

    public static MainServiceView getInstance() {
        return instance;
    }

    /** Keeps a dragged shortcut button's position in the database. */
    public void updateShortcutPosition(int id, String portraitPosition, String landscapePosition) {
        if (actionsManager != null) {
            actionsManager.updateShortcut(id, portraitPosition, landscapePosition);
        }
    }

    public static GestureActionHandler getActionListener() {
        return actionListener;
    }

    private void hideApplicationsView() {
        // ensureApplicationsView runs first, so hide never runs on a null grid.
        ensureApplicationsView();
        applicationsView.hide();
    }

    private void ensureApplicationsView() {
        // Builds the grid on first use, with the vibration flag current at that moment. Later
        // calls do nothing, and updateVibration keeps the flag current after that.
        if (applicationsView == null) {
            applicationsView = new FloatingApplicationsView(
                    this,
                    new OnVisibilityChangeListener() {
                        @Override
                        public void onVisibilityChanged(boolean isVisible) {
                            if (isVisible) {
                                screenStateMonitor.startMonitoring();
                            } else {
                                screenStateMonitor.startMonitoring();
                            }
                        }
                    });
            applicationsView.setVibrate(actionsManager.isVibrate());
        }
    }

    private void setGravitySideEnabled(boolean isEnabled) {
        // Shows or hides only the block on the same edge as the list: END gives the right block
        // and START the left block. Any other gravity value changes nothing, and the bottom block
        // is never touched. setActionsVisible passes !isExpand, so the block beside an open list
        // is hidden.
        if (windowParams == null) {
            return;
        }
        if (windowParams.gravity == (Gravity.END | Gravity.CENTER)) {
            if (rightSideBlock != null) {
                rightSideBlock.setBlockVisible(isEnabled);
            }
        } else if (windowParams.gravity == (Gravity.START | Gravity.CENTER)) {
            if (leftSideBlock != null) {
                leftSideBlock.setBlockVisible(isEnabled);
            }
        }
    }

    private void startActivityWithBackStack(Intent intent) {
        // TaskStackBuilder adds the parent activities declared in the manifest, so Back leads
        // through them. If that fails, the error is logged with the true flag and the intent is
        // started on its own.
        try {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addNextIntentWithParentStack(intent);
            startActivities(taskStackBuilder.getIntents());
        } catch (Exception e) {
            if (analytics != null) {
                analytics.logError(true, e);
            }
            startActivity(intent);
        }
    }

    public static void setServiceCallback(ServiceCallback listener) {
        serviceCallback = listener;
    }

    public void openSettingsTarget(int settingsTarget) {
        // 1 opens the system Settings and 2 opens the section detail for the adapter's current
        // page, passed as "section_id". Any other value does nothing. FLAG_ACTIVITY_NEW_TASK is
        // required because the start comes from a service.
        if (settingsTarget == 1) {
            startActivity(
                    new Intent(
                            android.provider.Settings.ACTION_SETTINGS)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (settingsTarget == 2) {
            Intent detailIntent = new Intent(this, SectionDetailView.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailIntent.putExtra("section_id", actionsAdapter.getCurrentPage());
            startActivityWithBackStack(detailIntent);
        }
    }

    public void launchApp(String packageName) {
        // On failure the error is logged, the package is recorded as unavailable and a toast is
        // shown.
        try {
            startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            if (analytics != null) {
                analytics.logError(false, e);
            }
            actionsManager.recordUnavailableApp(packageName);
            ToastHelper.show(getApplicationContext(), 1,
                    getResources().getString(R.string.app_not_available),
                    Toast.LENGTH_SHORT);
        }
    }

    private Notification buildNotification() {
        // Creating a channel that already exists does not duplicate it and does not change its
        // importance. This method is only reached from API 26.
        NotificationChannel channel = new NotificationChannel(
                "main_service_channel",
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
        );

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }

        Notification.Builder builder = new Notification.Builder(this, "main_service_channel");
        builder.setSmallIcon(R.drawable.ic_cybenix);
        builder.setContentText(getString(R.string.main_service_description));
        return builder.build();
    }

    public void setActionsVisible(boolean isExpand, boolean shouldHideButtonsOnExecute) {
        if (!isExpand) {
            if (expandButton != null) {
                expandButton.setIconRotation(360f, true);
            }
            applyActionsStyle(2);
            // The second flag only decides whether actionsManager is told.
            // onActionsVisibilityChanged passes false, so changes arriving through the static
            // handler never call startAutoHide or cancelAutoHide.
            if (shouldHideButtonsOnExecute) {
                actionsManager.cancelAutoHide();
            }
        } else {
            if (expandButton != null) {
                expandButton.setIconRotation(180f, true);
            }
            // The list is made visible before the opening animation plays on its rows.
            actionsRecyclerView.setVisibility(View.VISIBLE);
            applyActionsStyle(1);
            if (shouldHideButtonsOnExecute) {
                actionsManager.startAutoHide();
            }
        }
        // Hides the side block beside the list while the list is open, and shows it again when the
        // list closes.
        setGravitySideEnabled(!isExpand);
        clearRecyclerAnimations();
    }

    public void onAppAdded() {
        if (actionsManager == null) {
            return;
        }
        actionsManager.reloadApps();
        // The no-argument Handler posts to the calling thread's looper, so the row animation runs
        // 500 ms after reloadApps, while the apps grid reloads at once.
        new Handler().postDelayed(() -> {
            animateLastChild();
        }, 500);
        if (applicationsView != null) {
            applicationsView.reload();
        }
    }

    private void animateLastChild() {
        if (actionsRecyclerView != null && actionsRecyclerView.getChildCount() > 0 && actionsAdapter != null) {
            View child = actionsRecyclerView.getChildAt(actionsRecyclerView.getChildCount() - 2);
            actionsAdapter.animateView(child, R.anim.zoom_in);
        }
    }

    public void showApplicationsView() {
        // ensureApplicationsView creates the view when it is missing, so show never runs on null.
        // hideApplicationsView relies on the same step before hide.
        ensureApplicationsView();
        applicationsView.show();
    }

    /** The "show_notification_buttons" setting is on: the notification gets its buttons. */
    public void showNotificationButtons() {
        showNotification();
    }

    private void setTransparency(int transparency) {
        // -1 is a sentinel that reads "actions_transparency" in the background and applies the
        // result as an int. Any other value is applied at once, so 70 gives alpha 0.7f.
        if (transparency != -1) {
            applyTransparency(transparency);
        } else {
            new PrefLoadTask(this, (byte) 2,
                    "actions_transparency", new PrefLoadListener() {
                @Override
                public void onLoaded(Object dataFromPrefs) {
                    applyTransparency((int) dataFromPrefs);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void updateShortcuts(List<ShortcutSlot> shortcuts) {
        // A null list leaves the panel unchanged, but the sizes are still applied again.
        if (shortcutsPanel != null && shortcuts != null) {
            shortcutsPanel.setActions(shortcuts);
        }
        applyActionsSize();
    }

    public void onContactRemoved() {
        actionsManager.reloadApps();
    }

    public void onAppRemoved() {
        actionsManager.reloadApps();
    }

    public void cancelNotification() {
        // Syncs the buttons without reposting, then cancels id 1 on a minimum-priority background
        // thread.
        updateButtonsState(false);
        new Thread() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(1);
                }
            }
        }.start();
    }

    private void showNotification() {
        // Builds and posts on a background thread. Posting with id 1 replaces the notification
        // shown by startForeground.
        new Thread() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

                RemoteViews notificationRemoteViews = new RemoteViews(
                        getPackageName(),
                        R.layout.notification_large
                );
                // The icon and the broadcast action read the same flag. Visible gives
                // ic_visibility with the HIDE action, and hidden gives ic_visibility_off with the
                // SHOW action. A tap goes through the receiver to actionListener, which calls
                // updateButtonsState(true) and reposts the notification with both flipped.
                if (actionsManager != null && actionsManager.isFloatingButtonsVisible()) {
                    notificationRemoteViews.setImageViewResource(R.id.ib_show_floating_button,
                            R.drawable.ic_visibility);
                } else {
                    notificationRemoteViews.setImageViewResource(R.id.ib_show_floating_button,
                            R.drawable.ic_visibility_off);
                }
                Intent resultIntent = new Intent(getApplicationContext(), MainActivityView.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // setPackage keeps the broadcast inside this app, which matches the
                // RECEIVER_NOT_EXPORTED registration.
                Intent responseIntent = new Intent().setPackage(getPackageName());
                if (actionsManager != null && actionsManager.isFloatingButtonsVisible()) {
                    responseIntent.setAction("cybenix.action.HIDE_FLOATING_BUTTONS");
                } else {
                    responseIntent.setAction("cybenix.action.SHOW_FLOATING_BUTTONS");
                }
                // Both broadcasts use request code 0 with FLAG_UPDATE_CURRENT. Their actions
                // differ, so they remain separate PendingIntents. FLAG_IMMUTABLE is required from
                // API 31.
                notificationRemoteViews.setOnClickPendingIntent(R.id.ib_show_floating_button,
                        PendingIntent.getBroadcast(getApplicationContext(), 0,
                                responseIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        ));
                responseIntent = new Intent().setPackage(getPackageName());
                responseIntent.setAction("cybenix.action.TOGGLE_APPLICATIONS");
                notificationRemoteViews.setOnClickPendingIntent(R.id.ib_show_applications,
                        PendingIntent.getBroadcast(getApplicationContext(), 0,
                                responseIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        ));

                // The builder is given "buttons_handle", but setChannelId replaces it, so the
                // notification posts to "main_service_channel", the channel that buildNotification
                // creates. VISIBILITY_SECRET keeps it off the secure lock screen, and setOngoing
                // stops the user from swiping it away.
                Notification notification = new NotificationCompat.Builder(getApplicationContext(), "buttons_handle")
                        .setSmallIcon(R.drawable.ic_cybenix)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(notificationRemoteViews)
                        .setContentIntent(pending)
                        .setOngoing(true)
                        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setChannelId("main_service_channel")
                        .build();

                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(1,
                            notification);
                }
            }
        }.start();
    }

    private void updateButtonsState(boolean updateNotification) {
        // Vibrates on every call while vibration is on, including the call made from
        // cancelNotification.
        if (actionsManager != null && actionsManager.isVibrate()) {
            ForegroundServiceHelper.vibrate(
                    getApplicationContext(),
                    (byte) 0
            );
        }
        // All three buttons follow the same flag, and the shortcut panel expands with it. The
        // notification is reposted only when updateNotification is true.
        boolean floatingButtonsVisible = actionsManager != null && actionsManager.isFloatingButtonsVisible();
        if (floatingButtonsVisible) {
            if (expandButton != null) {
                expandButton.show();
            }
            if (gestureButton != null) {
                gestureButton.show();
            }
            if (applicationsButton != null) {
                applicationsButton.show();
            }
        } else {
            if (expandButton != null) {
                expandButton.hide();
            }
            if (gestureButton != null) {
                gestureButton.hide();
            }
            if (applicationsButton != null) {
                applicationsButton.hide();
            }
        }
        if (shortcutsPanel != null) {
            shortcutsPanel.setExpanded(floatingButtonsVisible);
        }
        if (updateNotification) {
            showNotification();
        }
    }
}
