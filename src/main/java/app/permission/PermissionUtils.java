package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import claudio.app.fastactions.view.accessibility_service_view.ActionsAccessibilityServiceView;
import claudio.app.fastactions.view.main_view.MainActivityView;

/**
 * Permission checks, one method per check.
 */
public class PermissionUtils {

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    /** The overlay permission screen exists from Android 6. */
    public static boolean isOverlayDialogSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Opens the system screen that grants this app the overlay permission. */
    public static void showOverlayDialog(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }

    /** Opens the system accessibility settings, where the app's accessibility service is turned on. */
    public static void showAccessibilityDialog(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /** The app's accessibility service is switched on in the system settings. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(
                new ComponentName(context, ActionsAccessibilityServiceView.class).flattenToString());
    }

    /**
     * Asks for a runtime permission from any context: the main screen is opened with the
     * permission and the asker's tag, and asks for it there.
     */
    public static void requestPermission(Context context, String permission, String tag) {
        context.startActivity(new Intent(context, MainActivityView.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("permission", permission).putExtra("permission_tag", tag));
    }
}
