/*
 * Builds a settings screen from an XML preference resource backed by the shared preferences file
 * named by PrefsHelper, writes changes to that store and forwards most of them to the listener
 * from MainServiceView.getActionListener(), usually only when overlay permission is granted.
 * onCreatePreferences calls initPreferences, which finds each row by key, attaches handlers, then
 * derives enabled states from stored values. Nine rows are gated by the full-preferences switch
 * and fullAccessManager, which rewarded video and interstitial results can enable; other rows
 * depend on any side block being on and are recomputed after a 100 ms delay. Lifecycle callbacks
 * reset edit mode, resync access and release rows.
 */
package app.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.SidebarSections_View.SectionsView;
import claudio.app.fastactions.view.advertising_view.InterstitialAdView;
import claudio.app.fastactions.view.advertising_view.RewardedVideoView;
import claudio.app.fastactions.view.color_picker_view.ColorPickerView;
import claudio.app.fastactions.view.floating_buttons_list_view.FloatingButtonsListView;
import claudio.app.fastactions.view.gesture_list_view.GestureListView;
import claudio.app.fastactions.view.main_service_view.MainServiceView;
import claudio.app.fastactions.view.preference_view.custom_views.PreferenceClickableRow;
import claudio.app.fastactions.view.preference_view.custom_views.PreferenceSeekBar;
import claudio.app.fastactions.view.preference_view.custom_views.PreferenceSeekBarDiscrete;
import claudio.app.fastactions.view.preference_view.custom_views.ProgressListener;

import helpers.AnalyticsTracker;
import helper.ToastHelper;

import app.permission.PermissionUtils;

import app.core.PrefsHelper;

import access.FullAccessManager;

/**
 * Preferences screen: binds every preference row to the stored values and
 * forwards the changes to the running floating service.
 */
public class PreferencesFragment extends PreferenceFragmentCompat {

    /**
     * Rows looked up by key in initPreferences. Their change listeners delegate to the
     * on...Changed handlers below, and onDestroy releases them, so after destruction these fields
     * may be null.
     */
    private SwitchPreferenceCompat applicationsSwitch;
    private SwitchPreferenceCompat expandSwitch;
    private SwitchPreferenceCompat positionSwitch;
    private SwitchPreferenceCompat hideOnClickSwitch;
    private SwitchPreferenceCompat setToSideSwitch;
    private SwitchPreferenceCompat vibrateSwitch;
    private SwitchPreferenceCompat multiColumnSwitch;
    /**
     * One of the nine gated rows. animOptionsList, hideOnClickSwitch, the transparency, size,
     * speed and margin seek bars, setToSideSwitch, vibrateSwitch and multiColumnSwitch are always
     * enabled or disabled together.
     */
    private ListPreference animOptionsList;
    private PreferenceSeekBar transparencySeekBar;
    private PreferenceSeekBar speedSeekBar;
    private PreferenceSeekBar sensitivitySeekBar;
    private PreferenceSeekBar marginSeekBar;
    private PreferenceSeekBarDiscrete sizeSeekBar;
    private PreferenceClickableRow gestureListRow;
    /**
     * When checked while fullAccessManager is enabled, this switch unlocks the nine gated rows.
     * When unchecked, it locks them.
     */
    private SwitchPreferenceCompat fullPreferencesSwitch;
    private SwitchPreferenceCompat autoHideSwitch;
    /**
     * Enabled only while at least one of the left, right or bottom block switches is on. Each
     * block handler re-sends its isChecked() state to the service after a side is redrawn.
     */
    private SwitchPreferenceCompat editSwitch;
    /**
     * Also enabled only while a block is on. Together with a block, it decides whether
     * sideTransparencySeekBar is usable.
     */
    private SwitchPreferenceCompat blockBackgroundSwitch;
    private SwitchPreferenceCompat leftBlockSwitch;
    private SwitchPreferenceCompat rightBlockSwitch;
    private SwitchPreferenceCompat bottomBlockSwitch;
    private ListPreference leftGestureList;
    private ListPreference rightGestureList;
    private ListPreference bottomGestureList;
    private SwitchPreferenceCompat gestureButtonLauncherSwitch;
    /**
     * Kept so that onPause() can cancel a dialog that is still open.
     */
    private AlertDialog dialog;
    /**
     * Nulled in onDestroy, so most uses check it for null first. The dialog's error path and
     * onActivityResult case 3 use it with or without that check.
     */
    private AnalyticsTracker analytics;
    /**
     * Holds the access state that gates the nine rows. It is set from activity results and
     * disabled whenever edit mode ends and in onDestroy.
     */
    private FullAccessManager fullAccessManager;
    /**
     * Usable only when some block is on and blockBackgroundSwitch is checked, as computed in
     * updateDependentSwitches.
     */
    private PreferenceSeekBar sideTransparencySeekBar;
    private PreferenceClickableRow sidebarSectionsRow;
    private PreferenceClickableRow floatingButtonsRow;

    /**
     * Uses the application context of getActivity() when it is non-null and falls back to getContext() otherwise.
     * Every intent, toast and PrefsHelper call in this class goes through this method.
     */
    private Context getSafeContext() {
        return (getActivity() != null) ? getActivity().getApplicationContext() : getContext();
    }

    private void openFloatingButtonsList() {
        Intent intent = new Intent(getSafeContext(), FloatingButtonsListView.class);
        startActivity(intent);
    }

    private void openInterstitialAd() {
        Intent intent = new Intent(getSafeContext(), InterstitialAdView.class);
        // Request code 2 routes the result to case 2 of onActivityResult, where
        // InterstitialAdView.RESULT_EXTRA decides whether access is turned on.
        startActivityForResult(intent, 2);
    }

    private void openSectionsView() {
        Intent intent = new Intent(getSafeContext(), SectionsView.class);
        startActivity(intent);
    }

    /**
     * Inflates the preference XML and locates every row.
     */
    private void initPreferences() {
        // Created before any handler can run, because onFullPreferencesChanged, onEditChanged and
        // applyFullPreferencesState all call it without a null check.
        fullAccessManager = new FullAccessManager(getSafeContext());
        analytics = new AnalyticsTracker(getActivity());
        // This must run before any findPreference call below, or every lookup returns null. Each
        // key must exist in R.xml.preferences with exactly the field's type. Otherwise
        // initPreferences fails with a ClassCastException, or with a NullPointerException in
        // setupListeners.
        // The rows read and write the file that PrefsHelper and the service use.
        getPreferenceManager().setSharedPreferencesName(PrefsHelper.getPrefFileName());
        // The second argument roots the screen at the PreferenceScreen with that key. androidx
        // throws IllegalArgumentException if no such key exists or if it is not a
        // PreferenceScreen.
        setPreferencesFromResource(R.xml.preferences, "preference-key");
        applicationsSwitch = findPreference("apps_view_visible");
        expandSwitch = findPreference("bt_expand_visible");
        positionSwitch = findPreference("actions_position");
        autoHideSwitch = findPreference("actions_auto_hide");
        fullPreferencesSwitch = findPreference("actions_full_preferences");
        animOptionsList = findPreference("actions_anim_options");
        hideOnClickSwitch = findPreference("hide_onclick");
        transparencySeekBar = findPreference("actions_transparency");
        marginSeekBar = findPreference("actions_margin");
        sizeSeekBar = findPreference("actions_size");
        gestureListRow = findPreference("actions_gesture_list");
        editSwitch = findPreference("actions_edit");
        blockBackgroundSwitch = findPreference("block_background");
        leftBlockSwitch = findPreference("left_block");
        leftGestureList = findPreference("left_gesture");
        rightBlockSwitch = findPreference("right_block");
        rightGestureList = findPreference("right_gesture");
        bottomBlockSwitch = findPreference("bottom_block");
        bottomGestureList = findPreference("bottom_gesture");
        gestureButtonLauncherSwitch = findPreference("actions_gesture_button_launcher");
        speedSeekBar = findPreference("actions_speed");
        sensitivitySeekBar = findPreference("actions_sensitivity");
        setToSideSwitch = findPreference("setToSide");
        vibrateSwitch = findPreference("actions_vibrate");
        multiColumnSwitch = findPreference("actions_multi_column");
        sideTransparencySeekBar = findPreference("side_gestures_transparency");
        sidebarSectionsRow = findPreference("sidebar_sections");
        floatingButtonsRow = findPreference("floating_buttons_list");
        // Listeners are attached before the enabled states are derived. The setChecked calls made
        // in applyFullPreferencesState do not invoke change listeners, so this order triggers no
        // handler.
        setupListeners();
        // By now the framework has loaded each row's stored value, so
        // fullPreferencesSwitch.isChecked() reflects the last saved choice.
        applyFullPreferencesState();
        // Each gesture list follows isChecked() of its block switch, the same rule that the block-change
        // handlers apply later.
        leftGestureList.setEnabled(leftBlockSwitch.isChecked());
        rightGestureList.setEnabled(rightBlockSwitch.isChecked());
        bottomGestureList.setEnabled(bottomBlockSwitch.isChecked());
        // Runs last. Its final scheduleRefresh corrects the sensitivity and side transparency
        // bars, which setupListeners and setupSeekBars forced enabled.
        setupSeekBars();
    }

    /**
     * Each failed check shows a toast, so a single handler call without permission produces one
     * toast. Handlers still save the value before or regardless of this check.
     */
    private boolean checkOverlayPermission() {
        if (!PermissionUtils.hasOverlayPermission(getSafeContext())) {
            ToastHelper.show(getSafeContext(), 3, getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void refreshState() {
        updateDependentSwitches();
    }

    // ── Listener handlers ──────────────────────────────────────────────────

    private boolean onApplicationsChanged(Preference p, Object newValue) {
        Context context = getSafeContext();
        // The value is saved before the permission check. Without overlay permission the choice is
        // still stored and the switch still flips, but the floating view is not toggled.
        PrefsHelper.putBoolean(context, "apps_view_visible", (Boolean) newValue);
        if (checkOverlayPermission() && MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onFloatingViewToggled((Boolean) newValue);
        }
        // The event is tracked whether or not the service was reached.
        if (analytics != null) {
            analytics.trackEvent("Preferences", "Button_applications_floating_view", null, null);
        }
        return true;
    }

    private boolean onExpandChanged(Preference p, Object newValue) {
        Context context = getSafeContext();
        // Same pattern as onApplicationsChanged, but toggles only the floating button through
        // onFloatingButtonToggled.
        PrefsHelper.putBoolean(context, "bt_expand_visible", (Boolean) newValue);
        if (checkOverlayPermission() && MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onFloatingButtonToggled((Boolean) newValue);
        }
        if (analytics != null) {
            analytics.trackEvent("Preferences", "Button_expand", null, null);
        }
        return true;
    }

    private boolean onLeftGestureChanged(Preference p, Object newValue) {
        // Saves the list's value as a string. If permission is missing it still returns true, so
        // the list shows the new choice while the service keeps the old gesture.
        PrefsHelper.putString(getSafeContext(), "left_gesture",
                newValue.toString());
        if (!checkOverlayPermission()) return true;
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onLeftGestureChanged();
        }
        return true;
    }

    private boolean onRightBlockChanged(Preference p, Object newValue) {
        Context context = getSafeContext();
        // Stored before the service calls, so that onSideBlocksChanged and onRightGestureChanged
        // can read the new block state from the shared file.
        PrefsHelper.putBoolean(context, "right_block", (Boolean) newValue);
        if (checkOverlayPermission() && MainServiceView.getActionListener() != null) {
            // After the service redraws this side, edit mode is re-applied from editSwitch's
            // current isChecked() state.
            MainServiceView.getActionListener().onSideBlocksChanged();
            MainServiceView.getActionListener().onRightGestureChanged();
            MainServiceView.getActionListener().setEditMode(editSwitch.isChecked());
        }
        // The gesture list follows newValue at once. The edit, background and seek bar states wait
        // for the delayed refresh, because they need all three switches.
        rightGestureList.setEnabled((Boolean) newValue);
        // The change listener runs before the switch takes newValue, so updateDependentSwitches,
        // which reads isChecked() of the three block switches, would still see the old state. Posting it
        // 100 ms later lets the refresh see the new value.
        scheduleRefresh();
        return true;
    }

    private boolean onRightGestureChanged(Preference p, Object newValue) {
        // Mirrors onLeftGestureChanged for the right side.
        PrefsHelper.putString(getSafeContext(), "right_gesture", newValue.toString());
        if (!checkOverlayPermission()) return true;
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onRightGestureChanged();
        }
        return true;
    }

    private boolean onBottomBlockChanged(Preference p, Object newValue) {
        Context context = getSafeContext();
        // Mirrors onRightBlockChanged for the bottom block. It stores, then redraws and re-applies
        // edit mode, enables the list and schedules the refresh.
        PrefsHelper.putBoolean(context, "bottom_block", (Boolean) newValue);
        if (checkOverlayPermission() && MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onSideBlocksChanged();
            MainServiceView.getActionListener().onBottomGestureChanged();
            MainServiceView.getActionListener().setEditMode(editSwitch.isChecked());
        }
        bottomGestureList.setEnabled((Boolean) newValue);
        scheduleRefresh();
        return true;
    }

    private boolean onBottomGestureChanged(Preference p, Object newValue) {
        // Mirrors onLeftGestureChanged for the bottom side.
        PrefsHelper.putString(getSafeContext(), "bottom_gesture", newValue.toString());
        if (!checkOverlayPermission()) return true;
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onBottomGestureChanged();
        }
        return true;
    }

    private void openGestureList() {
        // The intent is started with FLAG_ACTIVITY_NEW_TASK. No result is expected from this
        // activity.
        Intent intent = new Intent(getSafeContext(), GestureListView.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openColorPicker() {
        if (analytics != null) {
            analytics.trackEvent("Preferences", "Open_color_picker_gesture", null, null);
        }
        Intent intent = new Intent(getSafeContext(), ColorPickerView.class);
        Bundle bundle = new Bundle();
        // The picker receives the stored gestures_color under the extra "selected_color". Its
        // answer comes back as request code 3 in onActivityResult.
        bundle.putInt("selected_color", PrefsHelper.getInt(getSafeContext(), "gestures_color"));
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    private boolean onGestureButtonLauncherChanged(Preference p, Object newValue) {
        // Saved first. The service is then told that the floating buttons changed, but only when
        // overlay permission is present.
        PrefsHelper.putBoolean(getSafeContext(),
                "actions_gesture_button_launcher", (Boolean) newValue);
        if (!checkOverlayPermission()) return true;
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onFloatingButtonsChanged();
        }
        return true;
    }

    private boolean onSetToSideChanged(Preference p, Object newValue) {
        // Unlike most handlers, this one notifies the service without checking overlay permission,
        // so no toast appears here.
        PrefsHelper.putBoolean(getSafeContext(), "setToSide", (Boolean) newValue);
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onScreenConfigurationChanged();
        }
        return true;
    }

    private boolean onVibrateChanged(Preference p, Object newValue) {
        // Also skips the overlay check and sends only the event, not the value.
        PrefsHelper.putBoolean(getSafeContext(), "actions_vibrate", (Boolean) newValue);
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onVibrationChanged();
        }
        return true;
    }

    private boolean onPositionChanged(Preference p, Object newValue) {
        // Stored first. Without permission the switch still changes but the actions are not
        // repositioned.
        PrefsHelper.putBoolean(getSafeContext(), "actions_position", (Boolean) newValue);
        if (!checkOverlayPermission()) return true;
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onActionsPositionChanged();
            // onActionsVisibilityChanged always receives true, whatever newValue is.
            MainServiceView.getActionListener().onActionsVisibilityChanged(true);
        }
        return true;
    }

    private boolean onMultiColumnChanged(Preference p, Object newValue) {
        // No overlay check. The service is notified with no value attached.
        PrefsHelper.putBoolean(getSafeContext(),
                "actions_multi_column", (Boolean) newValue);
        if (MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onMultiColumnChanged();
        }
        return true;
    }

    private void openSidebarSections() {
        // Delegates to openSectionsView, which launches SectionsView without a result code.
        openSectionsView();
    }

    private void openFloatingButtons() {
        // Delegates to openFloatingButtonsList, which launches FloatingButtonsListView without a
        // result code.
        openFloatingButtonsList();
    }

    private boolean onAutoHideChanged(Preference p, Object newValue) {
        // Only stored. Nothing is sent to the service.
        PrefsHelper.putBoolean(getSafeContext(), "actions_auto_hide", (Boolean) newValue);
        return true;
    }

    private boolean onFullPreferencesChanged(Preference p, Object newValue) {
        // When access is not enabled, setChecked(false) is applied to the switch and the rewarded video
        // starts with request code 1. The gated rows are unlocked only from onActivityResult, not
        // here.
        if ((Boolean) newValue) {
            if (!fullAccessManager.isEnabled()) {
                fullPreferencesSwitch.setChecked(false);
                startActivityForResult(new Intent(getSafeContext(), RewardedVideoView.class),
                        1);
                // The switch stays off until a reward comes back.
                return false;
            } else {
                // Access is already enabled, so the rows unlock at once and returning true lets
                // the switch turn on without any ad screen.
                animOptionsList.setEnabled(true);
                hideOnClickSwitch.setEnabled(true);
                transparencySeekBar.setSeekEnabled(true);
                sizeSeekBar.setSeekEnabled(true);
                speedSeekBar.setSeekEnabled(true);
                marginSeekBar.setSeekEnabled(true);
                setToSideSwitch.setEnabled(true);
                vibrateSwitch.setEnabled(true);
                multiColumnSwitch.setEnabled(true);
            }
        } else {
            // Turning the switch off locks the rows but leaves fullAccessManager as it is. Turning
            // it on again while access is still enabled takes the branch above.
            animOptionsList.setEnabled(false);
            hideOnClickSwitch.setEnabled(false);
            transparencySeekBar.setSeekEnabled(false);
            sizeSeekBar.setSeekEnabled(false);
            speedSeekBar.setSeekEnabled(false);
            marginSeekBar.setSeekEnabled(false);
            setToSideSwitch.setEnabled(false);
            vibrateSwitch.setEnabled(false);
            multiColumnSwitch.setEnabled(false);
        }
        return true;
    }

    private boolean onAnimOptionChanged(Preference p, Object newValue) {
        // Only stored. The service is not notified of animation changes here.
        PrefsHelper.putString(getSafeContext(), "actions_anim_options",
                newValue.toString());
        return true;
    }

    private boolean onHideOnClickChanged(Preference p, Object newValue) {
        // Only stored. The service is not notified.
        PrefsHelper.putBoolean(getSafeContext(), "hide_onclick",
                (Boolean) newValue);
        return true;
    }

    private boolean onEditChanged(Preference p, Object newValue) {
        // Edit mode is sent to the service first. Turning it off disables fullAccessManager.
        // Turning it on opens the dialog, and closing that dialog applies setChecked(false) to editSwitch
        // and disables fullAccessManager again.
        if (checkOverlayPermission() && MainServiceView.getActionListener() != null) {
            // When permission or the listener is missing, the service does not receive edit mode,
            // but the switch still accepts the value because the method returns true.
            MainServiceView.getActionListener().setEditMode((Boolean) newValue);
        }
        if (!(Boolean) newValue) {
            // Ending edit mode also drops full access. While the nine rows stay as they are, the
            // next onResume syncs fullPreferencesSwitch to the now disabled state.
            fullAccessManager.disable();
        } else {
            showBlockSizeDialog();
        }
        return true;
    }

    private boolean onBlockBackgroundChanged(Preference p, Object newValue) {
        Context context = getSafeContext();
        // After saving, refreshSideBlocks lets the service redraw the blocks with or without their
        // background.
        PrefsHelper.putBoolean(context, "block_background", (Boolean) newValue);
        if (checkOverlayPermission() && MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().refreshSideBlocks();
        }
        // This enables the bar from newValue alone. The anyBlock rule is applied again only when
        // updateDependentSwitches next runs.
        sideTransparencySeekBar.setEnabled((Boolean) newValue);
        return true;
    }

    private boolean onLeftBlockChanged(Preference p, Object newValue) {
        Context context = getSafeContext();
        // Mirrors onRightBlockChanged for the left block.
        PrefsHelper.putBoolean(context, "left_block", (Boolean) newValue);
        if (checkOverlayPermission() && MainServiceView.getActionListener() != null) {
            MainServiceView.getActionListener().onSideBlocksChanged();
            MainServiceView.getActionListener().onLeftGestureChanged();
            MainServiceView.getActionListener().setEditMode(editSwitch.isChecked());
        }
        leftGestureList.setEnabled((Boolean) newValue);
        scheduleRefresh();
        return true;
    }

    /**
     * Updates dependent/disabled state on switches and seek bars.
     * Called from {@link #refreshState()}.
     */
    private void updateDependentSwitches() {
        // The delayed refresh can run after onDestroy() has nulled these fields, or when a key is missing
        // from the XML. In either case it returns without touching anything.
        if (leftBlockSwitch == null || rightBlockSwitch == null
                || bottomBlockSwitch == null || editSwitch == null
                || blockBackgroundSwitch == null || sideTransparencySeekBar == null
                || sensitivitySeekBar == null) {
            return;
        }
        // Example: left off, right on, bottom off gives anyBlock true. Edit, background and
        // sensitivity are enabled, and side transparency follows blockBackgroundSwitch. With all
        // three off, all four are disabled.
        boolean anyBlock = leftBlockSwitch.isChecked()
                || rightBlockSwitch.isChecked()
                || bottomBlockSwitch.isChecked();
        editSwitch.setEnabled(anyBlock);
        blockBackgroundSwitch.setEnabled(anyBlock);
        sensitivitySeekBar.setSeekEnabled(anyBlock);
        sideTransparencySeekBar.setEnabled(anyBlock && blockBackgroundSwitch.isChecked());
    }

    /**
     * Schedules a delayed refresh of the dependent states.
     */
    private void scheduleRefresh() {
        // Handler() binds to the calling thread's Looper. The callback is not removed on destroy,
        // which is why updateDependentSwitches checks its fields first.
        new Handler().postDelayed(this::refreshState, 100);
    }

    private void setupSeekBars() {
        // Transparency: save the value, then apply it to the running service
        transparencySeekBar.setInitialProgress(PrefsHelper.getInt(getSafeContext(), "actions_transparency"));
        // Every step is stored as the bar moves; each accepted new value is sent to the service.
        transparencySeekBar.setProgressListener(new ProgressListener() {
            @Override
            public void onUserProgress(int progress) {
                PrefsHelper.putInt(getSafeContext(), "actions_transparency", progress);
            }

            @Override
            public void onProgressUpdated(int progress) {
                // A missing permission stops only the live update. The value has already been
                // stored by onUserProgress.
                if (!checkOverlayPermission()) return;
                if (MainServiceView.getActionListener() != null) {
                    MainServiceView.getActionListener().onTransparencyChanged(progress);
                }
            }
        });

        // Restores the stored speed. Only onUserProgress does any work for this bar.
        speedSeekBar.setInitialProgress(PrefsHelper.getInt(getSafeContext(), "actions_speed"));
        speedSeekBar.setProgressListener(new ProgressListener() {
            @Override
            public void onUserProgress(int progress) {
                PrefsHelper.putInt(getSafeContext(), "actions_speed", progress);
            }

            // Speed is stored only; the service is not notified.
            @Override
            public void onProgressUpdated(int progress) {
            }
        });

        // Forced on here so the bar is usable at once. The scheduleRefresh at the end of this
        // method disables it again when no block is on.
        sensitivitySeekBar.setSeekEnabled(true);
        sensitivitySeekBar.setInitialProgress(PrefsHelper.getInt(getSafeContext(), "actions_sensitivity"));
        sensitivitySeekBar.setProgressListener(new ProgressListener() {
            @Override
            public void onUserProgress(int progress) {
                PrefsHelper.putInt(getSafeContext(), "actions_sensitivity", progress);
            }

            @Override
            public void onProgressUpdated(int progress) {
                if (!checkOverlayPermission()) return;
                if (MainServiceView.getActionListener() != null) {
                    // Only the event is sent, not the progress value.
                    MainServiceView.getActionListener().onSensitivityChanged();
                }
            }
        });

        // Margin follows the same store-then-notify pattern, but notifies through
        // onActionsLayoutChanged instead of passing the value.
        marginSeekBar.setInitialProgress(PrefsHelper.getInt(getSafeContext(), "actions_margin"));
        marginSeekBar.setProgressListener(new ProgressListener() {
            @Override
            public void onUserProgress(int progress) {
                PrefsHelper.putInt(getSafeContext(), "actions_margin", progress);
            }

            @Override
            public void onProgressUpdated(int progress) {
                if (!checkOverlayPermission()) return;
                if (MainServiceView.getActionListener() != null) {
                    MainServiceView.getActionListener().onActionsLayoutChanged();
                }
            }
        });

        // Queued after all bars are configured, so the delayed updateDependentSwitches sees the
        // stored switch states and corrects the bars forced enabled.
        scheduleRefresh();
    }

    private void setupListeners() {
        // Each lambda returns its handler's result. true lets the framework persist and show
        // newValue; false, used only by onFullPreferencesChanged when access is missing, rejects
        // it.
        applicationsSwitch.setOnPreferenceChangeListener((p, v) -> onApplicationsChanged(p, v));
        expandSwitch.setOnPreferenceChangeListener((p, v) -> onExpandChanged(p, v));
        positionSwitch.setOnPreferenceChangeListener((p, v) -> onPositionChanged(p, v));
        autoHideSwitch.setOnPreferenceChangeListener((p, v) -> onAutoHideChanged(p, v));
        fullPreferencesSwitch.setOnPreferenceChangeListener((p, v) -> onFullPreferencesChanged(p, v));
        animOptionsList.setOnPreferenceChangeListener((p, v) -> onAnimOptionChanged(p, v));
        hideOnClickSwitch.setOnPreferenceChangeListener((p, v) -> onHideOnClickChanged(p, v));
        editSwitch.setOnPreferenceChangeListener((p, v) -> onEditChanged(p, v));
        blockBackgroundSwitch.setOnPreferenceChangeListener((p, v) -> onBlockBackgroundChanged(p, v));
        leftBlockSwitch.setOnPreferenceChangeListener((p, v) -> onLeftBlockChanged(p, v));
        leftGestureList.setOnPreferenceChangeListener((p, v) -> onLeftGestureChanged(p, v));
        rightBlockSwitch.setOnPreferenceChangeListener((p, v) -> onRightBlockChanged(p, v));
        rightGestureList.setOnPreferenceChangeListener((p, v) -> onRightGestureChanged(p, v));
        bottomBlockSwitch.setOnPreferenceChangeListener((p, v) -> onBottomBlockChanged(p, v));
        bottomGestureList.setOnPreferenceChangeListener((p, v) -> onBottomGestureChanged(p, v));
        // The gesture row has two targets: a tap on the row opens GestureListView, and the action
        // control, shown with the brush icon, opens the color picker.
        gestureListRow.setRowClickListener(() -> openGestureList());
        gestureListRow.setIconResId(R.drawable.ic_brush_small);
        gestureListRow.setActionListener(() -> openColorPicker());
        gestureButtonLauncherSwitch.setOnPreferenceChangeListener((p, v) -> onGestureButtonLauncherChanged(p, v));
        setToSideSwitch.setOnPreferenceChangeListener((p, v) -> onSetToSideChanged(p, v));
        vibrateSwitch.setOnPreferenceChangeListener((p, v) -> onVibrateChanged(p, v));
        multiColumnSwitch.setOnPreferenceChangeListener((p, v) -> onMultiColumnChanged(p, v));
        // Forced enabled and given its stored progress here. The delayed refresh later applies the
        // block and background rule.
        sideTransparencySeekBar.setSeekEnabled(true);
        sideTransparencySeekBar.setInitialProgress(PrefsHelper.getInt(getSafeContext(), "side_gestures_transparency"));
        sideTransparencySeekBar.setProgressListener(new ProgressListener() {
            @Override
            public void onUserProgress(int progress) {
                PrefsHelper.putInt(getSafeContext(), "side_gestures_transparency", progress);
            }

            @Override
            public void onProgressUpdated(int progress) {
                if (!checkOverlayPermission()) return;
                if (MainServiceView.getActionListener() != null) {
                    // Unlike the sensitivity bar, this one passes the new progress value to the
                    // service.
                    MainServiceView.getActionListener().onBlocksOpacityChanged(progress);
                }
            }
        });
        // Plain navigation rows with no stored value. They only launch their screens.
        sidebarSectionsRow.setRowClickListener(() -> openSidebarSections());
        floatingButtonsRow.setRowClickListener(() -> openFloatingButtons());
    }

    /**
     * Confirmation dialog for Edit mode. Cancels the edit if dismissed.
     */
    private void showBlockSizeDialog() {
        // The dialog is built on getActivity() directly, not on getSafeContext().
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.gesture_block_size))
                .setPositiveButton(getResources().getString(R.string.button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Pressing this button also dismisses the dialog, so the dismiss listener
                        // repeats these two calls afterwards.
                        editSwitch.setChecked(false);
                        fullAccessManager.disable();
                    }
                });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This covers back presses, outside taps and the cancel() in onPause(), so any way of
                // closing the dialog ends edit mode.
                editSwitch.setChecked(false);
                fullAccessManager.disable();
            }
        });
        // Stored in the field so that onPause can reach it. Each call replaces the previous
        // reference.
        this.dialog = builder.create();
        dialog.show();
        try {
            dialog.getWindow().setGravity(Gravity.TOP);
        } catch (Exception ex) {
            // Any exception while moving the window to the top is logged rather than thrown, and
            // the dialog stays open where it was placed.
            analytics.logError(false, ex);
        }
    }

    private void applyFullPreferencesState() {
        // The stored switch state is honoured only while fullAccessManager is enabled. Otherwise
        // setChecked(false) is applied to the switch and the gated rows are locked.
        if (fullPreferencesSwitch.isChecked()) {
            if (!fullAccessManager.isEnabled()) {
                fullPreferencesSwitch.setChecked(false);
                animOptionsList.setEnabled(false);
                hideOnClickSwitch.setEnabled(false);
                transparencySeekBar.setSeekEnabled(false);
                sizeSeekBar.setSeekEnabled(false);
                speedSeekBar.setSeekEnabled(false);
                marginSeekBar.setSeekEnabled(false);
                setToSideSwitch.setEnabled(false);
                vibrateSwitch.setEnabled(false);
                multiColumnSwitch.setEnabled(false);
            } else {
                animOptionsList.setEnabled(true);
                hideOnClickSwitch.setEnabled(true);
                transparencySeekBar.setSeekEnabled(true);
                sizeSeekBar.setSeekEnabled(true);
                speedSeekBar.setSeekEnabled(true);
                marginSeekBar.setSeekEnabled(true);
                setToSideSwitch.setEnabled(true);
                vibrateSwitch.setEnabled(true);
                multiColumnSwitch.setEnabled(true);
            }
        } else {
            animOptionsList.setEnabled(false);
            hideOnClickSwitch.setEnabled(false);
            transparencySeekBar.setSeekEnabled(false);
            sizeSeekBar.setSeekEnabled(false);
            speedSeekBar.setSeekEnabled(false);
            marginSeekBar.setSeekEnabled(false);
            setToSideSwitch.setEnabled(false);
            vibrateSwitch.setEnabled(false);
            multiColumnSwitch.setEnabled(false);
        }
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public void onDestroy() {
        // Resources are released in a fixed order: edit is reset and access disabled first, then
        // listeners are detached and fields nulled, then super.onDestroy() runs last. Nulling the fields
        // makes any refresh still pending on the Handler return early.
        if (editSwitch != null) {
            // setChecked does not call onEditChanged, so this resets only the row and its stored
            // value.
            editSwitch.setChecked(false);
            editSwitch = null;
        }
        if (fullAccessManager != null) {
            fullAccessManager.disable();
            fullAccessManager = null;
        }
        // Detaching the change listeners stops the handlers from running on this fragment after
        // destruction.
        if (applicationsSwitch != null) {
            applicationsSwitch.setOnPreferenceChangeListener(null);
            applicationsSwitch = null;
        }
        if (positionSwitch != null) {
            positionSwitch.setOnPreferenceChangeListener(null);
            positionSwitch = null;
        }
        if (autoHideSwitch != null) {
            autoHideSwitch.setOnPreferenceChangeListener(null);
            autoHideSwitch = null;
        }
        if (fullPreferencesSwitch != null) {
            fullPreferencesSwitch.setOnPreferenceChangeListener(null);
            fullPreferencesSwitch = null;
        }
        if (animOptionsList != null) {
            animOptionsList.setOnPreferenceChangeListener(null);
            animOptionsList = null;
        }
        if (hideOnClickSwitch != null) {
            hideOnClickSwitch.setOnPreferenceChangeListener(null);
            hideOnClickSwitch = null;
        }
        if (leftBlockSwitch != null) {
            leftBlockSwitch.setOnPreferenceChangeListener(null);
            leftBlockSwitch = null;
        }
        if (leftGestureList != null) {
            leftGestureList.setOnPreferenceChangeListener(null);
            leftGestureList = null;
        }
        if (rightBlockSwitch != null) {
            rightBlockSwitch.setOnPreferenceChangeListener(null);
            rightBlockSwitch = null;
        }
        if (rightGestureList != null) {
            rightGestureList.setOnPreferenceChangeListener(null);
        }
        if (gestureListRow != null) {
            gestureListRow.setOnPreferenceClickListener(null);
            gestureListRow.setActionListener(null);
        }
        // unbindViews is called along with clearing the listener on each custom seek bar and
        // clickable row before the field is nulled.
        if (transparencySeekBar != null) {
            transparencySeekBar.setProgressListener(null);
            transparencySeekBar.unbindViews();
            transparencySeekBar = null;
        }
        if (marginSeekBar != null) {
            marginSeekBar.setProgressListener(null);
            marginSeekBar.unbindViews();
            marginSeekBar = null;
        }
        if (speedSeekBar != null) {
            speedSeekBar.setProgressListener(null);
            speedSeekBar.unbindViews();
            speedSeekBar = null;
        }
        if (sensitivitySeekBar != null) {
            sensitivitySeekBar.setProgressListener(null);
            sensitivitySeekBar.unbindViews();
            sensitivitySeekBar = null;
        }
        if (setToSideSwitch != null) {
            setToSideSwitch.setOnPreferenceChangeListener(null);
            setToSideSwitch = null;
        }
        if (vibrateSwitch != null) {
            vibrateSwitch.setOnPreferenceChangeListener(null);
            vibrateSwitch = null;
        }
        if (multiColumnSwitch != null) {
            multiColumnSwitch.setOnPreferenceChangeListener(null);
            multiColumnSwitch = null;
        }
        if (sideTransparencySeekBar != null) {
            sideTransparencySeekBar.setProgressListener(null);
            sideTransparencySeekBar.setPreferenceClickListener(null);
            sideTransparencySeekBar.unbindViews();
            sideTransparencySeekBar = null;
        }
        if (sidebarSectionsRow != null) {
            sidebarSectionsRow.setRowClickListener(null);
            sidebarSectionsRow.unbindViews();
            sidebarSectionsRow = null;
        }
        if (floatingButtonsRow != null) {
            floatingButtonsRow.setRowClickListener(null);
            floatingButtonsRow.unbindViews();
            floatingButtonsRow = null;
        }
        if (analytics != null) {
            analytics = null;
        }
        // Called only after the fields are released, so nothing in the superclass teardown can
        // reach a handler through a live field.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel() runs the dismiss listener, which turns edit mode off and disables access
        // whenever the screen leaves the foreground.
        if (dialog != null) dialog.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Edit mode never survives a return to the screen. As a setChecked call, it does not
        // notify the service.
        editSwitch.setChecked(false);
        // Brings the switch in line with access granted or lost elsewhere, for example by the ad
        // results handled in onActivityResult, which run before onResume.
        fullPreferencesSwitch.setChecked(fullAccessManager.isEnabled());
        if (analytics != null) {
            analytics.trackScreen("Preferences");
        }
        // Without overlay permission the toast is shown and the host activity is finished. Nothing on
        // this screen can reach the floating service in that state.
        if (!checkOverlayPermission() && getActivity() != null) {
            // Checked after the screen is tracked. The null check avoids finishing when the
            // fragment is no longer attached.
            getActivity().finish();
        }
    }

    /**
     * Called by the preference framework to add preferences from an XML resource.
     */
    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // Neither savedInstanceState nor rootKey is used. initPreferences always loads the fixed
        // root "preference-key".
        initPreferences();
    }

    // ── Activity results ───────────────────────────────────────────────────

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are 1 for RewardedVideoView from onFullPreferencesChanged, 2 for
        // InterstitialAdView from openInterstitialAd, and 3 for ColorPickerView from
        // openColorPicker. Any other code is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Each extra defaults to false when absent. A result with only RESULT_OK set
                    // therefore takes the not-loaded branch and opens the interstitial.
                    boolean enable = data.getBooleanExtra("full_pref_resu", false);
                    boolean loaded = data.getBooleanExtra("rewarded_video_loaded", false);
                    boolean invitation = data.getBooleanExtra("rewarded_invitation", false);
                    // Branches in order: if invitation is true, enable is applied directly.
                    // Otherwise, if the video did not load, the interstitial is shown instead.
                    // Otherwise enable is applied as a reward.
                    if (invitation) {
                        fullAccessManager.setActive(enable);
                        // Rows unlock only if the manager reports enabled after setActive. If
                        // enable is false, the switch stays off and only the analytics event is
                        // sent.
                        if (fullAccessManager.isEnabled()) {
                            fullPreferencesSwitch.setChecked(true);
                            animOptionsList.setEnabled(true);
                            hideOnClickSwitch.setEnabled(true);
                            transparencySeekBar.setSeekEnabled(true);
                            sizeSeekBar.setSeekEnabled(true);
                            speedSeekBar.setSeekEnabled(true);
                            marginSeekBar.setSeekEnabled(true);
                            setToSideSwitch.setEnabled(true);
                            vibrateSwitch.setEnabled(true);
                            multiColumnSwitch.setEnabled(true);
                        }
                        if (analytics != null)
                            analytics.trackEvent("Preferences", "Full_preferences_enabled_by_Invitation", null, null);
                    } else if (!loaded) {
                        // The interstitial's own result later arrives as request code 2, so access
                        // is decided there rather than here.
                        openInterstitialAd();
                    } else {
                        fullAccessManager.setActive(enable);
                        if (fullAccessManager.isEnabled()) {
                            fullPreferencesSwitch.setChecked(true);
                            animOptionsList.setEnabled(true);
                            hideOnClickSwitch.setEnabled(true);
                            transparencySeekBar.setSeekEnabled(true);
                            sizeSeekBar.setSeekEnabled(true);
                            speedSeekBar.setSeekEnabled(true);
                            marginSeekBar.setSeekEnabled(true);
                            setToSideSwitch.setEnabled(true);
                            vibrateSwitch.setEnabled(true);
                            multiColumnSwitch.setEnabled(true);
                        }
                        if (analytics != null)
                            analytics.trackEvent("Preferences", "Full_preferences_enabled_by_Reward_Video", null, null);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Same unlock steps as case 1, keyed by InterstitialAdView.RESULT_EXTRA. A
                    // result other than RESULT_OK changes nothing.
                    boolean enable = data.getBooleanExtra(InterstitialAdView.RESULT_EXTRA, false);
                    fullAccessManager.setActive(enable);
                    if (fullAccessManager.isEnabled()) {
                        fullPreferencesSwitch.setChecked(true);
                        animOptionsList.setEnabled(true);
                        hideOnClickSwitch.setEnabled(true);
                        transparencySeekBar.setSeekEnabled(true);
                        sizeSeekBar.setSeekEnabled(true);
                        speedSeekBar.setSeekEnabled(true);
                        marginSeekBar.setSeekEnabled(true);
                        setToSideSwitch.setEnabled(true);
                        vibrateSwitch.setEnabled(true);
                        multiColumnSwitch.setEnabled(true);
                    }
                    if (analytics != null)
                        analytics.trackEvent("Preferences", "Full_preferences_enabled_by_Interstitial_Ad", null, null);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // If the picker returns no color extra, the resource color
                    // colorGestureDetector is used as the fallback.
                    int color = data.getIntExtra("gestures_color", getResources().getColor(R.color.colorGestureDetector));
                    if (analytics != null) {
                        analytics.trackEvent("Preferences", "Color_gesture_after_save", null, null);
                    }
                    // The chosen color is handed to fullAccessManager instead of being written
                    // through PrefsHelper, and the service is not notified here.
                    fullAccessManager.saveGestureColor(color);
                }
                break;
            default:
                break;
        }
    }
}
