/*
 * Carries out the floating action bar's commands for a MainServiceView context: numeric action
 * codes, app and contact launches, torch and camera, auto-hide timing and section selection, with
 * most results handed to the view by casting the context. It owns an ActionsDatabase opened in the
 * constructor and a torch callback that keeps torchOn in step with the system; release tears both
 * down. Hide-on-click, auto-hide and floating-button state are read from preferences on each call,
 * while vibrate and multiColumn arrive asynchronously from PrefLoadTask. The auto-hide timer is
 * static, so the instance that first creates it is the one its callbacks update.
 */
package app.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.accessibility_service_view.ActionsAccessibilityServiceView;
import claudio.app.fastactions.view.main_service_view.MainServiceView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.List;

import base.BaseService;
import helper.ToastHelper;
import app.core.ActionUtils;
import app.core.ForegroundServiceHelper;
import app.core.JsonFileStorage;
import app.core.PrefsHelper;
import app.core.StringUtils;
import app.data.ActionsDatabase;
import app.cybenix.model.ActionSection;
import app.cybenix.model.ActionSectionList;
import app.model.LabelCollection;
import app.model.ShortcutSlot;
import app.permission.PermissionUtils;
import app.task.PrefLoadListener;
import app.task.PrefLoadTask;

public class CybeNixService extends BaseService {
    private CameraManager cameraManager;
    private CameraManager.TorchCallback torchCallback;
    /**
     * Set only by the torch callback; toggleTorch asks for the opposite of this value, so it is as
     * fresh as the last callback.
     */
    private boolean torchOn = false;
    /**
     * Static, so release on any instance cancels and clears it for every instance.
     */
    private static CountDownTimer autoHide;
    /**
     * Last tick value of the timer, zero before the first tick and after it finishes. With a 10 s
     * timer ticking every 5 s it holds roughly 10000, then 5000. startAutoHideTimer restarts the
     * timer only while this is positive, and cancelAutoHide leaves it unchanged.
     */
    private long remainingMillis = 0;
    private int barSelected = -2;
    /**
     * Boxed, but toggleActions unboxes it directly, so it must never be set to null.
     */
    private Boolean actionsVisible = false;
    private boolean vibrate = false;
    private boolean multiColumn = false;
    /**
     * Name of the JSON file that initDatabase reads the saved apps from.
     */
    private final String APPS_JSON_KEY = "apps_json";
    private ActionsDatabase appsDatabase;
    /**
     * Cache of the preference; isFloatingButtonsVisible overwrites it on every call.
     */
    private boolean floatingButtonsVisible = true;

    /**
     * The database is opened and the torch callback registered immediately, so every instance
     * needs release to close both.
     */
    public CybeNixService(Context context) {
        super(context);
        appsDatabase = new ActionsDatabase(this);
        appsDatabase.open();
        registerTorchCallback();
    }

    /**
     * Read from preferences on each call, so a changed setting applies to the next hide without
     * reloading.
     */
    private boolean isAutoHideEnabled() {
        return PrefsHelper.getBoolean(getContext(), "actions_auto_hide");
    }

    private boolean isHideOnClick() {
        return PrefsHelper.getBoolean(getContext(), "hide_onclick");
    }

    /**
     * If starting the capture activity fails, it retries once when camera permission is granted.
     * A failed retry is recorded like the first failure.
     */
    private void openCamera() {
        try {
            getContext().startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // The retry runs only when camera permission is granted; without it the failure is
            // only recorded.
            try {
                if (PermissionUtils.hasCameraPermission(getContext()))
                    getContext().startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception retry) {
                FirebaseCrashlytics.getInstance().recordException(retry);
            }
            // The first exception is recorded even when the retry succeeds, so a single press can
            // log two exceptions.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Restarts the shared timer from its full 10 s only if it has ticked and not finished; before
     * startAutoHide creates it, or after it finishes, this does nothing.
     */
    private void startAutoHideTimer() {
        if (autoHide != null && remainingMillis > 0) autoHide.start();
    }

    private void toggleTorch() {
        if (cameraManager == null)
            cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Only the first listed camera is used; when no ids are listed the id stays empty and
            // no torch call is made.
            String camera = "";
            String[] cameralist = cameraManager.getCameraIdList();
            if (cameralist != null && cameralist.length > 0) camera = cameralist[0];
            if (camera != "") cameraManager.setTorchMode(camera, !torchOn);
        } catch (Exception e) {
            // Any failure from the camera service shows a short toast and is recorded.
            ToastHelper.show(getContext(), 2,
                    getContext().getString(R.string.torch_not_available), Toast.LENGTH_SHORT);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * A null handler makes the callbacks arrive on the current thread's looper.
     */
    private void registerTorchCallback() {
        if (cameraManager == null)
            cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        torchCallback = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String camera, boolean enabled) {
                super.onTorchModeChanged(camera, enabled);
                // Keeps torchOn matching the real torch, including changes made outside this
                // service.
                torchOn = enabled;
            }

            @Override
            public void onTorchModeUnavailable(String cameraId) {
                super.onTorchModeUnavailable(cameraId);
            }
        };
        cameraManager.registerTorchCallback(torchCallback, null);
    }

    public boolean isVibrate() {
        return vibrate;
    }

    /** An app was added to a section: the bar and the apps grid load again. */
    public void onAppAdded() {
        ((MainServiceView) getContext()).onAppAdded();
    }

    /**
     * Installed apps launch and restart the auto-hide timer; missing ones are recorded in the
     * database and reported by toast. Either way, with hide_onclick set, the actions are hidden
     * one second later.
     */
    public void launchApp(String packageName) {
        if(isVibrate()) ForegroundServiceHelper.vibrate(getContext(), (byte) 0);
        if (ActionUtils.isAppInstalled(getContext(), packageName)) {
            startAutoHideTimer();
            ((MainServiceView) getContext()).launchApp(packageName);
        } else {
            recordUnavailableApp(packageName);
            ToastHelper.show(getContext().getApplicationContext(), 0,
                    getContext().getApplicationContext().getResources().getString(R.string.app_not_available), Toast.LENGTH_SHORT);
        }

        if(isHideOnClick()){
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any error while hiding, such as a context that is not a MainServiceView, is
                    // silently ignored.
                    try {
                        if(null != actionsVisible){
                            actionsVisible = false;
                        }
                        ((MainServiceView) getContext()).setActionsVisible(false, isAutoHideEnabled());
                    }catch (Exception ignored){
                    }
                }
            }, 1000);
        }
    }


    /**
     * Empty or null names are ignored; the view is told only that something was removed, not which
     * package.
     */
    public void onAppRemoved(String packageName) {
        if (!StringUtils.isEmptyOrNull(packageName))
            ((MainServiceView) getContext()).onAppRemoved();
    }

    public void openContact(String id) {
        if(isVibrate()) ForegroundServiceHelper.vibrate(getContext(), (byte) 0);

        // Without READ_CONTACTS it requests the permission and explains by toast; this call does
        // not try the contact again.
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
            if (ActionUtils.hasContact(getContext(), id)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The contact id is appended as a path segment to the contacts content URI, so id
                // 42 addresses that one contact.
                intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id));
                // NEW_TASK is required to start an activity from a context that is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                ToastHelper.show(getContext(), 0,
                        getContext().getResources().getString(R.string.contact_no_exist), Toast.LENGTH_SHORT);
                recordMissingContact(id);
            }
        } else {
            PermissionUtils.requestPermission(getContext(),
                    Manifest.permission.READ_CONTACTS, "read_contacts_permission");

            ToastHelper.show(getContext().getApplicationContext(), 2,
                    getContext().getApplicationContext().getResources().getString(R.string.permission_contacts_explanation),
                    Toast.LENGTH_SHORT);
        }
    }

    public void onContactRemoved(String contactId) {
        if (!StringUtils.isEmptyOrNull(contactId)) ((MainServiceView) getContext()).onContactRemoved();
    }

    /**
     * After release the database is closed and its reference is null, so recordUnavailableApp,
     * recordMissingContact, reloadApps, saveShortcut and clearDatabase will throw. Only
     * updateShortcut checks for null. The torch callback is unregistered.
     */
    public void release() {
        destroy();
        // Because the timer is static, this cancels and clears it for all instances.
        if (autoHide != null) {
            autoHide.cancel();
            autoHide = null;
        }
        if (appsDatabase != null) appsDatabase.close();
        appsDatabase = null;
        // Unregistered before the references are dropped, so the callback stops writing torchOn.
        if (cameraManager != null && torchCallback != null)
            cameraManager.unregisterTorchCallback(torchCallback);
        torchCallback = null;
        cameraManager = null;
    }

    /**
     * Vibration happens before the switch, so codes 10 and any unlisted code only vibrate. Codes
     * 1, 6, 8, 12 and 14 do not restart the auto-hide timer.
     */
    public void performAction(int action) {
        if(isVibrate()) ForegroundServiceHelper.vibrate(getContext(), (byte) 0);
        switch (action){
            case 1:
                toggleActions();
                break;

            // actions 2-5 are carried out by the accessibility service
            case 2:
            case 3:
            case 4:
            case 5:
                // With the accessibility service off, codes 2 to 5 return here without restarting
                // the timer.
                if(!PermissionUtils.isAccessibilityServiceEnabled(getContext())){
                    return;
                }
                startAutoHideTimer();
                ActionsAccessibilityServiceView.performAction(action);
                break;

            case 6:
                openCamera();
                break;

            case 7:
                startAutoHideTimer();
                ((MainServiceView)getContext()).openSettingsTarget(1);
                break;

            case 8:
                ((MainServiceView)getContext()).showApplicationsView();
                break;

            case 9:
                startAutoHideTimer();
                ((MainServiceView)getContext()).openSettingsTarget(2);
                break;

            case 11:
                startAutoHideTimer();
                ((MainServiceView)getContext()).toggleAppPicker();
                break;

            case 12:
                toggleTorch();
                break;

            case 13:
                startAutoHideTimer();
                ((MainServiceView)getContext()).selectSection(-1);
                break;

            // Visibility is reread from the preference each time, and the listener is asked for
            // the opposite; without a listener nothing happens.
            case 14:
                if(MainServiceView.getActionListener() != null){
                    if(isFloatingButtonsVisible()){
                        MainServiceView.getActionListener().hideFloatingButtons();
                    }else{
                        MainServiceView.getActionListener().showFloatingButtons();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Unlike launchApp, there is no auto-hide restart, no record of a missing app and no hiding
     * afterwards.
     */
    public void launchAppQuietly(String packageName) {
        if(isVibrate()) ForegroundServiceHelper.vibrate(getContext(), (byte) 0);

        if (ActionUtils.isAppInstalled(getContext(), packageName)) {
            ((MainServiceView) getContext()).launchApp(packageName);
        } else {
            ToastHelper.show(getContext().getApplicationContext(), 0,
                    getContext().getApplicationContext().getResources().getString(R.string.app_not_available)
                    , Toast.LENGTH_SHORT);
        }
    }

    /**
     * Takes the same codes as performAction plus 15, which opens the brightness panel.
     * Afterwards the actions are hidden 1 s later when hide_onclick is set.
     */
    public void performActionAndHide(int action) {
        if(isVibrate()) ForegroundServiceHelper.vibrate(getContext(), (byte) 0);
        switch (action){
            case 1:
                toggleActions();
                break;

            // actions 2-5 are carried out by the accessibility service
            case 2:
            case 3:
            case 4:
            case 5:
                if(!PermissionUtils.isAccessibilityServiceEnabled(getContext())){
                    return;
                }
                startAutoHideTimer();
                ActionsAccessibilityServiceView.performAction(action);
                break;

            case 6:
                openCamera();
                break;

            case 7:
                startAutoHideTimer();
                ((MainServiceView)getContext()).openSettingsTarget(1);
                break;

            case 8:
                ((MainServiceView)getContext()).showApplicationsView();
                break;

            case 9:
                startAutoHideTimer();
                ((MainServiceView)getContext()).openSettingsTarget(2);
                break;

            case 11:
                startAutoHideTimer();
                ((MainServiceView)getContext()).toggleAppPicker();
                break;

            case 12:
                toggleTorch();
                break;

            case 13:
                startAutoHideTimer();
                ((MainServiceView)getContext()).selectSection(-1);
                break;

            case 14:
                if(MainServiceView.getActionListener() != null){
                    if(isFloatingButtonsVisible()){
                        MainServiceView.getActionListener().hideFloatingButtons();
                    }else{
                        MainServiceView.getActionListener().showFloatingButtons();
                    }
                }
                break;

            case 15:
                if(MainServiceView.getActionListener() != null)
                    MainServiceView.getActionListener().onBrightnessRequested();
                break;

            default:
                break;
        }


        // Code 1 sets visibility itself and 8 opens the apps view, so neither is hidden here;
        // codes 2 to 5 with the accessibility service off have already returned and are not hidden
        // either.
        if(action != 1 && action != 8 && isHideOnClick()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(null != actionsVisible){
                            actionsVisible = false;
                        }

                        // The type check avoids a failing cast, though any other error is still
                        // swallowed.
                        if(getContext() != null  && getContext() instanceof MainServiceView){
                            ((MainServiceView) getContext()).setActionsVisible(false, isAutoHideEnabled());
                        }
                    }catch (Exception ignored){
                    }
                }
            }, 1000);
        }
    }


    public void recordUnavailableApp(String name) {
        appsDatabase.addUnavailableApp(name);
    }

    public void recordMissingContact(String id) {
        appsDatabase.addMissingContact(id);
    }


    /**
     * A stored -1 is loaded as -2. -1 is the value action 13 passes to selectSection.
     */
    public void loadBarSelected() {
        barSelected = PrefsHelper.getInt(getContext(), "bar_selected");
        if(barSelected == -1){
            barSelected =  -2;
        }
        ((MainServiceView) getContext()).selectSection(barSelected);
    }


    /**
     * Creates the shared 10 s timer, ticking every 5 s, only once; every call restarts it, and
     * later calls reuse the first timer and its callbacks.
     */
    public void startAutoHide() {
        if (autoHide == null) {
            autoHide = new CountDownTimer(10000, 5000) {

                @Override
                public void onFinish() {
                    // Marks the actions hidden and zeroes remainingMillis so startAutoHideTimer no
                    // longer restarts it, then hides the view; errors are only logged.
                    try {
                        if(null != actionsVisible){
                            actionsVisible = false;
                        }
                        remainingMillis = 0;
                        if(getContext() != null  && getContext() instanceof MainServiceView){
                            ((MainServiceView) getContext()).setActionsVisible(false, isAutoHideEnabled());
                        }
                    } catch (Exception e) {
                        Log.e("tag_ActionsAccessSP", "setAutoHideActions - " + e);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick stores the time left, which startAutoHideTimer uses to tell a
                    // running countdown from a finished one.
                    remainingMillis = millisUntilFinished;
                }

            };
        }
        autoHide.start();
    }

    /**
     * Writes the preference and the cache together; readers still go through the preference.
     */
    public void setFloatingButtonsVisible(boolean visible) {
        PrefsHelper.putBoolean(getContext(), "is_floating_buttons_visible", visible);
        floatingButtonsVisible = visible;
    }


    /**
     * Only persists the id; loadBarSelected applies it to the view on the next load.
     */
    public void setBarSelected(int sectionId) {
        PrefsHelper.putInt(getContext(), "bar_selected", sectionId);
    }

    /**
     * The default items are added to the given list before the view receives it.
     */
    public void showSections(ActionSectionList sections) {
        sections.addDefaultItems();
        ((MainServiceView) getContext()).showSections(sections);
    }

    /**
     * Flips the flag and tells the view; with a context that is not a MainServiceView only the
     * flag changes.
     */
    public void toggleActions() {
        if (!actionsVisible) {
            if(null != actionsVisible){
                actionsVisible = true;
            }

            if(getContext() != null  && getContext() instanceof MainServiceView){
                ((MainServiceView) getContext()).setActionsVisible(true, isAutoHideEnabled());
            }
        } else {
            if(null != actionsVisible){
                actionsVisible = false;
            }

            if(getContext() != null  && getContext() instanceof MainServiceView){
                ((MainServiceView) getContext()).setActionsVisible(false, isAutoHideEnabled());
            }
        }
    }

    /**
     * A null list or null context is ignored.
     */
    public void showShortcuts(List<ShortcutSlot> shortcuts) {
        if (shortcuts != null && getContext() != null)
            ((MainServiceView) getContext()).updateShortcuts(shortcuts);
    }

    public void reloadApps() {
        appsDatabase.reload();
    }

    public void loadShortcuts() {
        appsDatabase.loadShortcuts();
    }

    public void updateSection(int sectionId, String name) {
        appsDatabase.updateSection(sectionId, name);
    }

    /**
     * Because release also runs here, it may run a second time after an explicit call; its null
     * checks make the database, timer and torch steps do nothing then.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    public void saveShortcut(int sectionId, String packageName) {
        appsDatabase.saveShortcut(sectionId, packageName);
    }

    /**
     * Rereads the preference on every call and refreshes the cached field.
     */
    public boolean isFloatingButtonsVisible() {
        floatingButtonsVisible = PrefsHelper.getBoolean(getContext(), "is_floating_buttons_visible");
        return floatingButtonsVisible;
    }

    public void updateShortcut(int id, String portraitPosition, String landscapePosition) {
        if(appsDatabase != null){
            appsDatabase.updateShortcut(id, portraitPosition, landscapePosition);
        }
    }


    /**
     * Stops the timer but keeps remainingMillis, so a later startAutoHideTimer restarts it from 10
     * s if it was mid-count.
     */
    public void cancelAutoHide() {
        if (autoHide != null)
            autoHide.cancel();
    }

    /**
     * is_db_created is set only after sections were added, so a null result leaves it unset and
     * the next call tries again. Sections come from the saved apps JSON when that file exists;
     * otherwise buildSections gets null.
     */
    public void initDatabase() {
        if (PrefsHelper.getBoolean(getContext(), "is_db_created"))
            return;
        ActionSectionList result = null;
        if (JsonFileStorage.getInstance().fileExists(getContext(), APPS_JSON_KEY)) {
            LabelCollection data = new Gson().fromJson(JsonFileStorage.getInstance()
                    .readJsonFile(getContext(), APPS_JSON_KEY), LabelCollection.class);
            result = ActionUtils.buildSections(getContext(), data);
        } else {
            result = ActionUtils.buildSections(getContext(), null);
        }
        if (result != null) {
            for (ActionSection section : result.getSections()) {
                appsDatabase.addSection(section);
            }
            PrefsHelper.putBoolean(getContext(), "is_db_created", true);
        }
    }

    /**
     * Loaded asynchronously: isMultiColumn returns false until the value arrives, then the view
     * recalculates its grid span.
     */
    public void loadMultiColumn() {
        new PrefLoadTask(getContext(), (byte) 1,
                "actions_multi_column", new PrefLoadListener() {
            @Override
            public void onLoaded(Object value) {
                multiColumn = (Boolean) value;
                if(getContext() != null) ((MainServiceView) getContext()).updateGridSpan();
            }
        }).execute();
    }

    /**
     * Calls showNotificationButtons when the preference is true, otherwise cancels the notification.
     */
    public void loadNotificationButtons() {
        new PrefLoadTask(getContext(), (byte) 1,
                "show_notification_buttons", new PrefLoadListener() {
            @Override
            public void onLoaded(Object value) {
                // The choice is made on each load, so a changed preference applies on the next
                // call.
                if ((Boolean) value)
                    ((MainServiceView) getContext()).showNotificationButtons();
                else
                    ((MainServiceView) getContext()).cancelNotification();
            }
        }).execute();
    }

    public void clearDatabase() {
        appsDatabase.clear();
    }

    /**
     * Loaded asynchronously. Until the value arrives, vibration stays off; then the service's
     * views get it.
     */
    public void loadVibrate() {
        new PrefLoadTask(getContext(), (byte) 1,
                "actions_vibrate", new PrefLoadListener() {
            @Override
            public void onLoaded(Object value) {
                vibrate = (Boolean) value;
                // Only after the value is stored is the view told, so it reads the new setting.
                if(getContext() != null) ((MainServiceView) getContext()).updateVibration();
            }
        }).execute();
    }

    public boolean isMultiColumn() {
        return multiColumn;
    }

}
