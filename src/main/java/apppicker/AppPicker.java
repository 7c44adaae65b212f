/*
 * Puts a dimmed, full-screen GestureOverlayView in its own overlay window as soon as it is
 * constructed, but only if the app may draw overlays. When a gesture is finished,
 * onGesturePerformed takes one of two paths. Outside mode 2 it hands the raw gesture to the
 * GestureListener. In mode 2 it recognises the gesture against the saved library and reports the
 * bound app or action to the AppPickerListener. On both paths the GestureListener's onCancel
 * follows. dismiss() removes the window and drops both listeners, so a match is reported only if
 * setListener ran before the gesture ended.
 */
package apppicker;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import java.util.ArrayList;

import app.core.ActionUtils;
import app.core.ForegroundServiceHelper;
import app.core.GestureUtils;
import app.core.PrefsHelper;
import app.model.GestureRecord;
import app.permission.PermissionUtils;
import gestureevents.GestureListener;

/**
 * Full-screen overlay to draw a gesture on, in the colour of the "gestures_color" setting.
 * Mode 0 hands the drawn gesture back, then closes; mode 2 matches it against the saved gestures
 * ("custom_gestures") and reports the app or action it is bound to, then closes.
 */
public class AppPicker {

    /**
     * The top prediction must score above this to count. A lower score reports nothing, and the
     * picker still closes.
     */
    private static final double MIN_SCORE = 2.0;

    private final Context context;
    private final int mode;
    private final boolean vibrate;
    private GestureListener gestureListener;
    private AppPickerListener listener;
    private WindowManager windowManager;
    private GestureOverlayView overlay;

    public AppPicker(Context context, int mode, GestureListener gestureListener) {
        this(context, mode, gestureListener, false);
    }

    public AppPicker(Context context, int mode, GestureListener gestureListener, boolean vibrate) {
        this.context = context;
        this.mode = mode;
        this.gestureListener = gestureListener;
        this.vibrate = vibrate;
        createView();
    }

    public void setListener(AppPickerListener listener) {
        this.listener = listener;
    }

    private void createView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        overlay = new GestureOverlayView(context);
        // Alpha 120 of 255 dims the screen underneath but leaves it visible.
        overlay.setBackgroundColor(Color.argb(120, 0, 0, 0));
        overlay.setGestureColor(PrefsHelper.getInt(context, "gestures_color"));
        // Several strokes can make up one gesture, so a shape drawn with more than one line is
        // matched as a whole.
        overlay.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
        overlay.addOnGesturePerformedListener((view, gesture) -> onGesturePerformed(gesture));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                ActionUtils.getOverlayWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Without overlay permission the view is never attached; dismiss() sees no window token
        // then and skips the removal.
        if (PermissionUtils.hasOverlayPermission(context)) windowManager.addView(overlay, params);
    }

    private void onGesturePerformed(Gesture gesture) {
        if (vibrate) ForegroundServiceHelper.vibrate(context, (byte) 0);
        // Any mode other than 2 takes this path. The second null check matters because the
        // onGestureDrawn callback may clear gestureListener through dismiss().
        if (mode != 2) {
            if (gestureListener != null) gestureListener.onGestureDrawn(gesture);
            if (gestureListener != null) gestureListener.onCancel();
            return;
        }
        GestureLibrary library = GestureUtils.loadLibrary(context);
        ArrayList<Prediction> predictions = library.recognize(gesture);
        // recognize returns predictions best first, so only the first is looked at. For example, a
        // top score of 3.1 is reported. A score of 1.8, an empty list or a missing listener
        // reports nothing.
        if (!predictions.isEmpty() && predictions.get(0).score > MIN_SCORE && listener != null) {
            // The prediction's name is the saved entry's key, which is parsed back into its action
            // and label.
            GestureRecord record = GestureUtils.parseActionEntry(predictions.get(0).name);
            // An entry bound to an action stores "action" and the action's name as its label.
            if ("action".equals(record.getAction())) {
                listener.onActionSelected(record.getLabel());
            } else {
                listener.onApplicationSelected(record.getAction());
            }
        }
        // This runs whether or not a match was found, so every finished gesture ends the session.
        if (gestureListener != null) gestureListener.onCancel();
    }

    public void dismiss() {
        // The token is null when the overlay was never added or has already been removed, so a
        // repeated call to dismiss does nothing further.
        if (overlay != null && overlay.getWindowToken() != null) windowManager.removeViewImmediate(overlay);
        overlay = null;
        gestureListener = null;
        listener = null;
    }
}
