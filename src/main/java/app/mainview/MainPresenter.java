/*
 * Drives the main screen for a MainActivityView. The constructor builds an ActionsController whose
 * listener chooses personalized or non-personalized ad loading on the view, and refreshes it at
 * once. Other calls forward permission requests, start the main service only when overlay
 * permission is held, and seed or set shared preferences. detach closes the application store and
 * drops the activity, so requestPermissions, tryStartService, initDefaults and
 * setNotificationButtons must be called before it, while the ad callbacks check for null and do
 * nothing after it.
 */
package app.mainview;

import androidx.core.content.ContextCompat;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_view.MainActivityView;

import app.controller.ActionsController;
import app.core.PrefsHelper;
import app.core.RatePrompt;
import app.data.DatabaseManager;
import app.permission.PermissionUtils;

public class MainPresenter {
    private  MainActivityView activity;
    /**
     * Built once per presenter and never recreated; stop only cancels it.
     */
    private final ActionsController consentController;

    public MainPresenter(MainActivityView activity) {
        this.activity = activity;
        // Each callback reads the presenter's current activity field rather than the constructor
        // argument, so once detach has cleared that field the callback does nothing.
        consentController = new ActionsController(activity, new ActionsController.Listener() {
            @Override
            public void onPersonalizedAds() {
                if (MainPresenter.this.activity != null) {
                    MainPresenter.this.activity.loadAds();
                }
            }

            @Override
            public void onNonPersonalizedAds() {
                if (MainPresenter.this.activity != null) {
                    MainPresenter.this.activity.loadNonPersonalizedAds();
                }
            }
        });
        // The refresh starts inside the constructor, and the listener set above decides which kind
        // of ad loading the view gets.
        consentController.refresh();
    }

    public void stop() {
        if (consentController != null) {
            consentController.cancel();
        }
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        activity.requestAppPermissions(permissions, requestCode);
    }

    public boolean tryStartService() {
        // The service is started only with overlay permission; false means nothing was started.
        if (PermissionUtils.hasOverlayPermission(activity)) {
            activity.startMainService();
            return true;
        }
        return false;
    }

    public void detach() {
        // Any failure while closing the store is swallowed, so the activity reference is still
        // cleared afterwards.
        try { DatabaseManager.getInstance().getApplicationStore(activity).close(); } catch (Exception e) {}
        activity = null;
    }

    /**
     * Each default is written only when its key is absent, so values already chosen are kept and
     * calls after the first change nothing.
     */
    public void initDefaults() {

        if(!PrefsHelper.hasKey(activity,"apps_view_visible"))
            PrefsHelper.putBoolean(activity,"apps_view_visible",false);

        if(!PrefsHelper.hasKey(activity,"bt_expand_visible"))
            PrefsHelper.putBoolean(activity,"bt_expand_visible",false);

        if(!PrefsHelper.hasKey(activity,"actions_position"))
            PrefsHelper.putBoolean(activity,"actions_position", true);

        if(!PrefsHelper.hasKey(activity,"actions_auto_hide"))
            PrefsHelper.putBoolean(activity,"actions_auto_hide",false);

        // Animation and gesture choices are stored as strings, while the sliders below use ints,
        // so each key must be read back with the matching type.
        if(!PrefsHelper.hasKey(activity,"actions_anim_options"))
            PrefsHelper.putString(activity,"actions_anim_options","3");

        if(!PrefsHelper.hasKey(activity,"actions_transparency"))
            PrefsHelper.putInt(activity,"actions_transparency", 100);

        if(!PrefsHelper.hasKey(activity,"actions_margin"))
            PrefsHelper.putInt(activity,"actions_margin",0);

        if(!PrefsHelper.hasKey(activity,"actions_size"))
            PrefsHelper.putInt(activity,"actions_size",1);

        if(!PrefsHelper.hasKey(activity,"actions_speed"))
            PrefsHelper.putInt(activity,"actions_speed",40);

        if(!PrefsHelper.hasKey(activity,"block_background"))
            PrefsHelper.putBoolean(activity,"block_background",true);

        if(!PrefsHelper.hasKey(activity,"left_gesture"))
            PrefsHelper.putString(activity,"left_gesture","4");

        if(!PrefsHelper.hasKey(activity,"right_gesture"))
            PrefsHelper.putString(activity,"right_gesture","3");

        if(!PrefsHelper.hasKey(activity,"bottom_gesture"))
            PrefsHelper.putString(activity,"bottom_gesture","10");

        if(!PrefsHelper.hasKey(activity,"actions_gesture_button_launcher"))
            PrefsHelper.putBoolean(activity,"actions_gesture_button_launcher", false);

        // Instead of writing a value, this schedules the rating prompt, and it does so whenever
        // like_date is still absent.
        if(!PrefsHelper.hasKey(activity,"like_date"))
            RatePrompt.scheduleLikeDate(activity);

        // -2 is also what CybeNixService.loadBarSelected substitutes for a stored -1.
        if(!PrefsHelper.hasKey(activity,"bar_selected"))
            PrefsHelper.putInt(activity,"bar_selected",-2);

        if(!PrefsHelper.hasKey(activity,"actions_sensitivity"))
            PrefsHelper.putInt(activity,"actions_sensitivity",100);

        // The colour is read from app resources when the default is first written; a colour
        // already stored stays as it is.
        if(!PrefsHelper.hasKey(activity,"gestures_color"))
            PrefsHelper.putInt(activity,"gestures_color",ContextCompat.getColor(activity,R.color.colorGestureDetector));

        if(!PrefsHelper.hasKey(activity,"hide_onclick"))
            PrefsHelper.putBoolean(activity,"hide_onclick",false);

        if(!PrefsHelper.hasKey(activity,"is_first_launch"))
            PrefsHelper.putBoolean(activity,"is_first_launch",true);

        if (!PrefsHelper.hasKey(activity,"actions_vibrate"))
            PrefsHelper.putBoolean(activity,"actions_vibrate",false);

        if (!PrefsHelper.hasKey(activity,"actions_multi_column"))
            PrefsHelper.putBoolean(activity,"actions_multi_column",false);

        if (!PrefsHelper.hasKey(activity,"side_gestures_transparency"))
            PrefsHelper.putInt(activity,"side_gestures_transparency",100);

        if (!PrefsHelper.hasKey(activity,"is_floating_buttons_visible"))
            PrefsHelper.putBoolean(activity,"is_floating_buttons_visible",true);

        if(!PrefsHelper.hasKey(activity,"right_block"))
            PrefsHelper.putBoolean(activity,"right_block",true);

        if(!PrefsHelper.hasKey(activity,"left_block"))
            PrefsHelper.putBoolean(activity,"left_block",true);

        if(!PrefsHelper.hasKey(activity,"bottom_block"))
            PrefsHelper.putBoolean(activity,"bottom_block",true);

        if (!PrefsHelper.hasKey(activity, "show_instructions"))
            PrefsHelper.putBoolean(activity, "show_instructions", true);
    }

    /**
     * Overwrites unconditionally, unlike initDefaults; CybeNixService.loadNotificationButtons
     * reads this key.
     */
    public void setNotificationButtons(boolean enabled) {
        PrefsHelper.putBoolean(activity, "show_notification_buttons", enabled);
    }
}
