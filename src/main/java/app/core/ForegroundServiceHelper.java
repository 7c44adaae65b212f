/*
 * Gives one short vibration on the default vibrator, which comes from VibratorManager on Android
 * 12 and later and from the vibrator service before that; nothing happens when the device has no
 * vibrator.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

/**
 * Haptic feedback for the overlay's taps. Kind 0 is a short tap.
 */
public class ForegroundServiceHelper {

    public static void vibrate(Context context, byte kind) {
        Vibrator vibrator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? ((VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator()
                : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        // Any kind other than 0, for example 1, lasts 40 ms.
        long millis = kind == 0 ? 20 : 40;
        // VibrationEffect exists from Android 8; older releases take the plain duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
