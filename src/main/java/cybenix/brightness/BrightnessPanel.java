/*
 * Shows a full-screen overlay with a brightness slider and an auto-brightness switch, both of
 * which write straight into the system brightness settings. createView builds the window and wires
 * the listeners. show then copies the current settings into the controls and schedules a close
 * after 20 seconds. Turning auto on writes the mode and, 200 ms later, animates the slider, which
 * writes brightness again through the slider listener. Touches that land on the container itself
 * close the panel.
 */
package cybenix.brightness;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import claudio.app.fastactions.R;

import app.permission.PermissionUtils;

import app.core.ActionUtils;

import overlay.OverlayPanel;

/**
 * Brightness shortcut implementation
 */

public class BrightnessPanel extends OverlayPanel {

    private SwitchCompat autoSwitch;
    private SeekBar seekBar;
    /**
     * Bound to the looper of the thread that constructs the panel; show keeps at most one pending
     * close on it.
     */
    private final Handler hideHandler = new Handler();

    public BrightnessPanel(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        super.createView();
        final Context context = getContext();
        // root container
        container = new RelativeLayout(context);
        // get view
        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.brightness_view, container);
        seekBar = layout.findViewById(R.id.sb_brightness);
        autoSwitch = layout.findViewById(R.id.sw_brightness_auto);
        // listener change brightness manually
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // Values below 10 are raised to 10, so progress 3 stores 10. This listener also
                // runs for progress set in code, from syncFromSettings and the animation.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.max(progress, 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // listener check auto brightness
        autoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoChanged(context, buttonView, isChecked));
        // close window when touched underlay
        container.setOnClickListener(this::onContainerClick);
        // set config window
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, ActionUtils.getOverlayWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        container.setLayoutParams(layoutParams);
        // try to add view
        if (!PermissionUtils.hasOverlayPermission(context))
            return;
        windowManager.addView(layout, layoutParams);
    }

    @Override
    public void show() {
        super.show();
        syncFromSettings();
        // close panel after 20 seconds; a close still pending from an earlier show is dropped
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(this::hideDelayed, 20000);
    }

    @Override
    public void hide() {
        super.hide();
    }

    private void syncFromSettings() {
        Context context = getContext();
        // A missing brightness reads as 0, and a missing mode reads as 0, the manual mode, so the
        // switch shows off.
        int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        int brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        seekBar.setProgress(brightness);
        // If this changes the switch state, onAutoChanged runs and writes the mode again.
        autoSwitch.setChecked(brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    private void applyAnimatedValue(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        seekBar.setProgress(value);
    }

    private void animateTo(int newValue) {
        // Runs over one second from newValue to the brightness stored when the animator is made.
        // Each step goes into the slider and, through its listener, into the setting.
        ValueAnimator animator = ValueAnimator.ofInt(newValue, Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        animator.setDuration(1000);
        animator.addUpdateListener(this::applyAnimatedValue);
        animator.start();
    }

    private void onAutoChanged(Context context, CompoundButton buttonView, boolean isChecked) {
        // Read before the mode is written; the animation started 200 ms later begins from this
        // value.
        int newValue = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, isChecked ?
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Only switching on animates; switching off just writes the manual mode.
        if (isChecked)
            new Handler().postDelayed(() -> animateTo(newValue), 200);
    }

    private void onContainerClick(View view) {
        hide();
    }

    private void hideDelayed() {
        super.hide();
    }
}
