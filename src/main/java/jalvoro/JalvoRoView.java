/*
 * Shows one gesture strip as a system overlay window on the left, right or bottom screen edge,
 * plus three arrow overlay windows used to move and resize it. init builds the windows and
 * restores bounds saved in preferences. setActive(true) switches to edit mode, where dragging the
 * strip moves it and the start, end and middle arrows change its length and thickness, and each
 * release saves the bounds as JSON. setActive(false) hides the arrows and puts back a gesture
 * detector whose swipes pass the current action code to the listener. The strip's params, one
 * arrow params object and the drag origins are shared across the touch handlers, and destroy
 * removes the windows.
 */
package jalvoro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.ActionUtils;
import app.core.DisplayUtils;
import app.core.ForegroundServiceHelper;
import app.core.PrefsHelper;
import app.core.StringUtils;
import app.model.WindowBounds;
import app.permission.PermissionUtils;
import app.ui.GestureTouchListener;

import claudio.app.fastactions.R;

import helper.ToastHelper;
import claudio.app.fastactions.view.main_service_view.MainServiceView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class JalvoRoView {
    /**
     * Edge codes compared against side in every layout switch below.
     */
    private static final int SIDE_LEFT = 1;
    private static final int SIDE_RIGHT = 2;
    private static final int SIDE_BOTTOM = 8;

    /**
     * Action codes that actionName turns into labels; apart from that, this class only passes
     * gestureAction through to the callback and never acts on it itself.
     */
    private static final int FAST_ACTIONS = 3;
    private static final int ANDROID_GO_BACK = 4;
    private static final int ANDROID_NOTIFICATIONS = 5;
    private static final int ANDROID_HOME = 6;
    private static final int ANDROID_RECENT = 7;
    private static final int GESTURES = 9;
    private static final int APPLICATIONS_FLOATING_VIEW = 10;

    private final MainServiceView serviceView;
    private final int side;
    /**
     * Read when a swipe fires, so setGestureAction takes effect without rebuilding the detector.
     */
    private int gestureAction;
    private final JalvoRoListener callback;

    private WindowManager windowManager;
    private View blockView;
    private ImageView startArrow;
    private ImageView resizeArrow;
    private ImageView endArrow;
    /**
     * Window params of the strip; x and y are offsets from the edge chosen by gravity, and every
     * arrow position is derived from them.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * One params object reused for all three arrows: each add method replaces it, so after
     * initViews it holds the end arrow's params, and every position method must set gravity, x and
     * y before each updateViewLayout.
     */
    private WindowManager.LayoutParams buttonLayoutParams;
    /**
     * Null before initViews and after destroy, and replaced by a new instance on each deactivate.
     */
    private GestureTouchListener gestureDetector;
    /**
     * Last committed bounds, filled on every ACTION_UP (and then kept in this side's
     * block_*_info preference) and by loadSavedLayout, and returned by getLayoutJson.
     */
    private final WindowBounds positionStore;
    private final Point screenSize;
    private boolean vibrate = false;

    // Touch tracking origins
    private int originX = 0;
    /**
     * originX and originY are written by saveOrigin and overwritten by getDefaultX and
     * getDefaultY; the touch handlers never read them.
     */
    private int originY = 0;
    /**
     * Finger position and strip size captured on ACTION_DOWN of the start or end arrow; both
     * arrows share these fields, so each press overwrites the previous one.
     */
    private int startY = 0;
    private int startX = 0;
    private int startHeight = 0;
    private int startWidth = 0;

    /**
     * No windows exist until initViews runs, so most public methods need init first.
     * screenSize is read once here, so every size limit below uses the size at construction.
     */
    public JalvoRoView(MainServiceView serviceView, int side, int gestureAction,
                            JalvoRoListener callback) {
        this.serviceView = serviceView;
        this.side = side;
        this.gestureAction = gestureAction;
        this.callback = callback;
        this.positionStore = new WindowBounds();
        // savePosition returns at once while layoutParams is null, as it is here, so positionStore
        // keeps its fresh values until loadSavedLayout or the first release fills it.
        savePosition();
        this.screenSize = DisplayUtils.getDisplaySize(serviceView);
    }

    // -- Touch handling --

    private boolean isVibrate() {
        return vibrate;
    }

    /**
     * Must run after layout, hence the blockView.post in initViews; before the first layout pass
     * getX and getY can still be 0.
     */
    private void saveOrigin(){
        originX = (int) blockView.getX();
        originY = (int) blockView.getY();
    }

    /**
     * Edit-mode drag of the whole strip along its edge: left and right strips move only vertically
     * and the bottom strip only horizontally, and the strip stays centred on the finger. Example:
     * rawY 1000 and a 250 px tall view give layoutParams.y = 1000 - 125 = 875.
     */
    private boolean onMoveTouch(View v, MotionEvent event) {
        int rawY = (int)event.getRawY();
        int rawX = (int)event.getRawX();

        // Masking drops the pointer index bits so the action compares directly to the plain
        // constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Arrows are placed again after the release because during MOVE they are
                // positioned before layoutParams changes, so they trail the strip by one event.
                savePosition();
                positionStartArrow();
                positionResizeArrow();
                positionEndArrow();
                break;
            case MotionEvent.ACTION_MOVE:
                positionStartArrow();
                positionResizeArrow();
                positionEndArrow();
                // Without overlay permission the window cannot be updated, so only a toast is
                // shown and the strip stays where it was.
                if(PermissionUtils.hasOverlayPermission(serviceView)) {
                    switch (side){
                        case SIDE_LEFT:
                        case SIDE_RIGHT:
                            layoutParams.y = rawY - (v.getHeight() / 2);
                            windowManager.updateViewLayout(blockView, layoutParams);
                            break;
                        case SIDE_BOTTOM:
                            layoutParams.x = rawX - (v.getWidth() / 2);
                            windowManager.updateViewLayout(blockView, layoutParams);
                            break;
                    }
                }else
                    ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
                break;
        }
        // Returning false leaves the event unconsumed, so the strip's own onTouchEvent still runs.
        return false;
    }

    /**
     * Drags the start edge (top for side strips, left end for the bottom strip) while the opposite
     * edge stays fixed: the size grows by how far the finger moves past the press point, and the
     * window origin follows the finger. Returning true keeps MOVE and UP events coming to this
     * arrow after DOWN.
     */
    private boolean onStartArrowTouch(View v, MotionEvent event) {
        int rawY = (int)event.getRawY();
        int rawX = (int)event.getRawX();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) event.getRawY();
                startX = (int) event.getRawX();
                // Laid-out size at press time; every MOVE delta is measured against it.
                startHeight = blockView.getHeight();
                startWidth = blockView.getWidth();
                break;
            case MotionEvent.ACTION_UP:
                savePosition();
                positionStartArrow();
                positionResizeArrow();
                positionEndArrow();
                break;
            case MotionEvent.ACTION_MOVE:
                positionStartArrow();
                positionResizeArrow();
                positionEndArrow();
                if(PermissionUtils.hasOverlayPermission(serviceView)) {
                    switch (side) {
                        case SIDE_LEFT:
                            // Left and right strips both apply this height rule. Example:
                            // startHeight 300, startY 800 and a finger at 700 give height 400 and
                            // top y 700; a change is taken only while the result is above 200 px
                            // and below screenSize.y - 100, e.g. under 1900 on a 2000 px tall
                            // screen.
                            if (startHeight + startY - rawY > 200 &&
                                    startHeight + startY - rawY < screenSize.y - 100) {
                                blockView.getLayoutParams().height = (startHeight + startY) - rawY;
                                layoutParams.y = rawY;
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                        case SIDE_RIGHT:
                            if (startHeight + startY - rawY > 200 &&
                                    startHeight + startY - rawY < screenSize.y - 100) {
                                blockView.getLayoutParams().height = (startHeight + startY) - rawY;
                                layoutParams.y = rawY;
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                            break;
                        case SIDE_BOTTOM:
                            // Same rule on the horizontal axis: the left end follows rawX and the
                            // width grows as the finger moves left, kept between 200 px and
                            // screenSize.x - 100.
                            if (startWidth + startX - rawX > 200 &&
                                    startWidth + startX - rawX < screenSize.x - 100) {
                                blockView.getLayoutParams().width = (startWidth + startX) - rawX;
                                layoutParams.x = rawX;
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                            break;
                    }
                }else
                    ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
        }
        return true;
    }

    /**
     * Changes the strip's thickness from the middle arrow: the new thickness is the finger's
     * distance from the strip's edge minus the arrow's own width, and the strip's origin does not
     * move.
     */
    private boolean onResizeTouch(View v, MotionEvent event) {
        int rawX = (int)event.getRawX();
        int rawY = (int)event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                savePosition();
                positionStartArrow();
                positionResizeArrow();
                positionEndArrow();
                break;
            case MotionEvent.ACTION_MOVE:
                positionStartArrow();
                positionResizeArrow();
                positionEndArrow();
                if(PermissionUtils.hasOverlayPermission(serviceView)) {
                    switch (side) {
                        case SIDE_LEFT:
                            // Example on a 1080 px wide screen with a 48 px arrow: rawX 150 gives
                            // width 102; updates stop once rawX reaches 360, a third of the width,
                            // or once the result would be 1 or less.
                            if (rawX - v.getWidth() > 1 &&
                                    rawX < screenSize.x / 3) {
                                blockView.getLayoutParams().width = rawX - v.getWidth();
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                            break;
                        case SIDE_RIGHT:
                            // Mirrored for the right edge: rawX 1000 with a 48 px arrow on a 1080
                            // px screen gives width 32, and only fingers in the rightmost third
                            // (rawX above 720) are taken.
                            if (rawX + v.getWidth() < screenSize.x - 1 &&
                                    screenSize.x - rawX < screenSize.x / 3) {
                                blockView.getLayoutParams().width = screenSize.x - rawX - v.getWidth();
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                            break;
                        case SIDE_BOTTOM:
                            // Height is measured up from the screen bottom, minus the arrow's
                            // width, and is limited to an eighth of the screen. Example: on a 2000
                            // px tall screen, rawY 1900 and a 48 px arrow give height 52, since
                            // 2000 - 1900 = 100 is below 250.
                            if (rawY + v.getWidth() < screenSize.y - 1 &&
                                    screenSize.y - rawY < screenSize.y / 8) {
                                blockView.getLayoutParams().height = screenSize.y - rawY - v.getWidth();
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                            break;
                    }
                }else
                    ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
                break;
        }
        return true;
    }

    /**
     * Drags the end edge (bottom for side strips, right end for the bottom strip): the size
     * changes by the finger's travel from the press point while the window origin stays, so the
     * start edge is fixed.
     */
    private boolean onEndArrowTouch(View v, MotionEvent event) {
        int rawY = (int)event.getRawY();
        int rawX = (int)event.getRawX();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) event.getRawY();
                startX = (int) event.getRawX();
                startHeight = blockView.getHeight();
                startWidth = blockView.getWidth();
                break;
            case MotionEvent.ACTION_UP:
                savePosition();
                positionStartArrow();
                positionResizeArrow();
                positionEndArrow();
                break;
            case MotionEvent.ACTION_MOVE:
                positionStartArrow();
                positionResizeArrow();
                positionEndArrow();
                if(PermissionUtils.hasOverlayPermission(serviceView)) {
                    switch (side) {
                        case SIDE_LEFT:
                            // Example: startHeight 300, startY 800 and a finger at 900 give height
                            // 400, taken only inside the same range as the start arrow, above 200
                            // px and below screenSize.y - 100; left and right strips both apply
                            // it.
                            if (startHeight + rawY - startY > 200 &&
                                    startHeight + rawY - startY < screenSize.y - 100) {
                                blockView.getLayoutParams().height = (startHeight + rawY) - startY;
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                        case SIDE_RIGHT:
                            if (startHeight + rawY - startY > 200 &&
                                    startHeight + rawY - startY < screenSize.y - 100) {
                                blockView.getLayoutParams().height = (startHeight + rawY) - startY;
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                            break;
                        case SIDE_BOTTOM:
                            // Width grows as the finger moves right of the press point, e.g.
                            // startWidth 360, startX 500 and rawX 600 give 460, kept between 200
                            // px and screenSize.x - 100.
                            if (startWidth + rawX - startX > 200 &&
                                    startWidth + rawX - startX < screenSize.x - 100) {
                                blockView.getLayoutParams().width = (startWidth + rawX) - startX;
                                windowManager.updateViewLayout(blockView, layoutParams);
                            }
                            break;
                    }
                }else
                    ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
                break;
        }
        return true;
    }

    // -- Position persistence --

    private void savePosition() {
        // Nothing is saved until initViews has created layoutParams. Height and width come from
        // the view's laid-out size and the offsets from the window params, and the JSON written
        // here is what loadSavedLayout reads back.
        if(layoutParams != null){
            positionStore.setPosition(side);
            positionStore.setHeight(blockView.getHeight());
            positionStore.setWidth(blockView.getWidth());
            positionStore.setPosY(layoutParams.y);
            positionStore.setPosX(layoutParams.x);
            PrefsHelper.putString(serviceView, layoutKey(), getLayoutJson());
        }
    }

    /**
     * The preference this side's bounds are kept under.
     */
    private String layoutKey() {
        // The bottom strip and any other side value share the bottom key.
        switch (side) {
            case SIDE_LEFT:
                return "block_left_info";
            case SIDE_RIGHT:
                return "block_right_info";
            default:
                return "block_bottom_info";
        }
    }

    // -- Arrow touch listener management --

    @SuppressLint("ClickableViewAccessibility")
    private void setArrowTouchEnabled(boolean enabled) {
        // Arrow handlers are attached only through showBlock; the null check covers resizeArrow,
        // which destroy clears before calling this, while the start and end arrows are never set
        // to null.
        if (enabled) {
            startArrow.setOnTouchListener(this::onStartArrowTouch);
            resizeArrow.setOnTouchListener(this::onResizeTouch);
            endArrow.setOnTouchListener(this::onEndArrowTouch);
        } else {
            startArrow.setOnTouchListener(null);
            if (resizeArrow != null) {
                resizeArrow.setOnTouchListener(null);
            }
            endArrow.setOnTouchListener(null);
        }
    }

    // -- Gesture detector --

    private void setupGestureListener() {
        // Each call builds a new detector and makes it the strip's touch listener, which replaces
        // onMoveTouch when edit mode ends.
        gestureDetector = new GestureTouchListener(serviceView) {
            @Override
            public void onSingleTap() {
                // A tap fires no action; it only vibrates, and only after setVibrate(true).
                if (isVibrate()) {
                    ForegroundServiceHelper.vibrate(serviceView, (byte) 0);
                }
            }

            @Override
            public void onSwipeUp() {
                // Side strips fire on vertical swipes and the bottom strip on a left swipe; with a
                // null callback the swipe does nothing.
                if (side == SIDE_RIGHT || side == SIDE_LEFT) {
                    if (callback != null) callback.onAction(gestureAction);
                }
            }

            @Override
            public void onSwipeDown() {
                if (side == SIDE_RIGHT || side == SIDE_LEFT) {
                    if (callback != null) callback.onAction(gestureAction);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (side == SIDE_BOTTOM) {
                    if (callback != null) callback.onAction(gestureAction);
                }
            }
        };
        blockView.setOnTouchListener(gestureDetector);
    }

    // -- Arrow visibility --

    private void setArrowsVisible(boolean visible) {
        // Showing also places the arrows again so they match the strip's current params; hiding
        // leaves their windows attached.
        if (visible) {
            startArrow.setVisibility(View.VISIBLE);
            resizeArrow.setVisibility(View.VISIBLE);
            endArrow.setVisibility(View.VISIBLE);
            positionStartArrow();
            positionResizeArrow();
            positionEndArrow();
        } else {
            startArrow.setVisibility(View.GONE);
            resizeArrow.setVisibility(View.GONE);
            endArrow.setVisibility(View.GONE);
        }
    }

    private void positionResizeArrow() {
        // For left and bottom strips a negative strip offset is clamped to 0 before the arrow is
        // placed.
        int posYLimit = Math.max(layoutParams.y, 0);
        int posXLimit = Math.max(layoutParams.x, 0);
        switch (side) {
            case SIDE_LEFT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.START;
                // Side arrows sit 20 dp beyond the strip's thickness, vertically centred on it.
                // Example: y 875, height 250 and a 48 px tall arrow give 875 + 125 - 24 = 976.
                buttonLayoutParams.x = layoutParams.width + DisplayUtils.dpToPx(serviceView, 20);
                buttonLayoutParams.y = posYLimit + layoutParams.height / 2 - resizeArrow.getHeight() / 2;
                break;
            case SIDE_RIGHT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.END;
                buttonLayoutParams.x = layoutParams.width + DisplayUtils.dpToPx(serviceView, 20);
                buttonLayoutParams.y = layoutParams.y + layoutParams.height / 2 - resizeArrow.getHeight() / 2;
                break;
            case SIDE_BOTTOM:
                buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                buttonLayoutParams.x = posXLimit + layoutParams.width / 2 - buttonLayoutParams.width / 2;
                // For the bottom strip the middle arrow sits 20 dp above the strip's thickness,
                // along its middle.
                buttonLayoutParams.y = layoutParams.height + DisplayUtils.dpToPx(serviceView, 20);
                break;
        }
        // A missing window token means the arrow is not attached, and updateViewLayout fails on a
        // detached view, so that case also ends in the toast.
        if(PermissionUtils.hasOverlayPermission(serviceView) && resizeArrow.getWindowToken() != null)
            windowManager.updateViewLayout(resizeArrow, buttonLayoutParams);
        else
            ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
    }

    private void positionStartArrow() {
        // The start arrow sits just outside the strip's start: above its top for side strips and
        // left of its start for the bottom strip.
        int posYLimit = Math.max(layoutParams.y, 0);
        int posXLimit = Math.max(layoutParams.x, 0);
        switch (side) {
            case SIDE_LEFT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.START;
                buttonLayoutParams.x = layoutParams.width;
                buttonLayoutParams.y = posYLimit - startArrow.getHeight();
                break;
            case SIDE_RIGHT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.END;
                buttonLayoutParams.x = layoutParams.width;
                buttonLayoutParams.y = layoutParams.y - endArrow.getHeight();
                break;
            case SIDE_BOTTOM:
                buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                buttonLayoutParams.x = posXLimit - startArrow.getWidth();
                buttonLayoutParams.y = layoutParams.height;
                break;
        }
        if(PermissionUtils.hasOverlayPermission(serviceView) && startArrow.getWindowToken() != null)
            windowManager.updateViewLayout(startArrow, buttonLayoutParams);
        else
            ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
    }

    private void positionEndArrow() {
        // The end arrow sits just past the strip's far end: below its bottom for side strips and
        // right of its right end for the bottom strip.
        int posYLimit = Math.max(layoutParams.y, 0);
        int posXLimit = Math.max(layoutParams.x, 0);
        switch (side) {
            case SIDE_LEFT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.START;
                buttonLayoutParams.x = layoutParams.width;
                buttonLayoutParams.y = posYLimit + layoutParams.height;
                break;
            case SIDE_RIGHT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.END;
                buttonLayoutParams.x = layoutParams.width;
                buttonLayoutParams.y = layoutParams.y + layoutParams.height;
                break;
            case SIDE_BOTTOM:
                buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                buttonLayoutParams.x = posXLimit + layoutParams.width;
                buttonLayoutParams.y = layoutParams.height;
                break;
        }

        if(PermissionUtils.hasOverlayPermission(serviceView) && endArrow.getWindowToken() != null)
            windowManager.updateViewLayout(endArrow, buttonLayoutParams);
        else
            ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
    }

    // -- View initialization --

    private void initViews() {
        // Builds the windows for this side; if no layout inflater is available it returns with no
        // windows created.
        windowManager = (WindowManager) serviceView.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater)
                serviceView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        switch (side) {
            case SIDE_LEFT:
                blockView = inflater.inflate(R.layout.block_gesture_left, null);
                break;
            case SIDE_RIGHT:
                blockView = inflater.inflate(R.layout.block_gesture_right, null);
                break;
            case SIDE_BOTTOM:
                blockView = inflater.inflate(R.layout.block_gesture_bottom, null);
                break;
        }

        startArrow = new ImageView(serviceView);
        resizeArrow = new ImageView(serviceView);
        endArrow = new ImageView(serviceView);
        // Side strips get up and down start and end arrows; the bottom strip swaps them for left
        // and right and points the middle arrow up.
        startArrow.setImageDrawable(ContextCompat.getDrawable(serviceView, R.drawable.ic_arrow_up));
        endArrow.setImageDrawable(ContextCompat.getDrawable(serviceView, R.drawable.ic_arrow_down));

        switch (side) {
            case SIDE_LEFT:
                resizeArrow.setImageDrawable(ContextCompat.getDrawable(serviceView, R.drawable.ic_arrow_right));
                break;
            case SIDE_RIGHT:
                resizeArrow.setImageDrawable(ContextCompat.getDrawable(serviceView, R.drawable.ic_arrow_left));
                break;
            case SIDE_BOTTOM:
                resizeArrow.setImageDrawable(ContextCompat.getDrawable(serviceView, R.drawable.ic_arrow_up));
                startArrow.setImageDrawable(ContextCompat.getDrawable(serviceView, R.drawable.ic_arrow_left));
                endArrow.setImageDrawable(ContextCompat.getDrawable(serviceView, R.drawable.ic_arrow_right));
                break;
        }

        // Arrows start hidden; hiding only changes visibility, so it needs no layoutParams yet.
        setArrowsVisible(false);

        // Initial layout params
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                ActionUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Defaults: side strips are 12 px thick and an eighth of the screen tall, centred
        // vertically, e.g. 250 px at y 875 on a 2000 px tall screen; the bottom strip is a third
        // of the width and centred, e.g. 360 px at x 360 on a 1080 px wide screen.
        switch (side) {
            case SIDE_LEFT:
                layoutParams.gravity = Gravity.TOP | Gravity.START;
                layoutParams.height = screenSize.y / 8;
                layoutParams.width = 12;
                layoutParams.x = 0;
                layoutParams.y = screenSize.y / 2 - layoutParams.height / 2;
                break;
            case SIDE_RIGHT:
                layoutParams.gravity = Gravity.TOP | Gravity.END;
                layoutParams.height = screenSize.y / 8;
                layoutParams.width = 12;
                layoutParams.x = 0;
                layoutParams.y = screenSize.y / 2 - layoutParams.height / 2;
                break;
            case SIDE_BOTTOM:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                layoutParams.x = screenSize.x / 2 - blockView.getMinimumWidth() / 2;
                layoutParams.height = 12;
                layoutParams.width = screenSize.x / 3;
                layoutParams.x = screenSize.x / 2 - layoutParams.width / 2;
                layoutParams.y = 0;
                break;
        }

        // Without overlay permission the strip window is not added and only a toast is shown.
        if(PermissionUtils.hasOverlayPermission(serviceView))
            windowManager.addView(blockView, layoutParams);
        else
            ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);

        // Posted so saveOrigin reads the position after the first layout pass.
        blockView.post(this::saveOrigin);
        setupGestureListener();
        // Restored after addView because it updates the attached window; the arrows are added
        // afterwards so their first positions use the restored bounds.
        loadSavedLayout();
        applyBackground();
        addStartArrowView();
        addResizeArrowView();
        addEndArrowView();
        applyTransparencySetting();
    }

    private void addResizeArrowView() {
        // Creates a fresh arrow params object and stores it in the shared buttonLayoutParams field
        // before adding the window.
        resizeArrow.setColorFilter(serviceView.getResources().getColor(R.color.blockDragsButtons));

        buttonLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                ActionUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        switch (side) {
            case SIDE_LEFT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.START;
                buttonLayoutParams.x = layoutParams.width + DisplayUtils.dpToPx(serviceView, 20);
                buttonLayoutParams.y = layoutParams.y + layoutParams.height / 2 - resizeArrow.getHeight() / 2;
                break;
            case SIDE_RIGHT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.END;
                buttonLayoutParams.x = layoutParams.width + DisplayUtils.dpToPx(serviceView, 20);
                buttonLayoutParams.y = layoutParams.y + layoutParams.height / 2 - resizeArrow.getHeight() / 2;
                break;
            case SIDE_BOTTOM:
                buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                buttonLayoutParams.x = layoutParams.x + layoutParams.width / 2 - buttonLayoutParams.width / 2;
                buttonLayoutParams.y = layoutParams.height + DisplayUtils.dpToPx(serviceView, 20);
                break;
        }

        // Added only while not yet attached, so a second call does not add the same view twice; an
        // attached arrow or missing permission leads to the toast instead.
        if(PermissionUtils.hasOverlayPermission(serviceView) && resizeArrow.getWindowToken() == null)
            windowManager.addView(resizeArrow, buttonLayoutParams);
        else
            ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
    }

    private void addStartArrowView() {
        // Same pattern as the middle arrow: new shared params, side-specific offsets, then add
        // only if detached.
        startArrow.setColorFilter(serviceView.getResources().getColor(R.color.blockDragsButtons));

        buttonLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                ActionUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        switch (side) {
            case SIDE_LEFT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.START;
                buttonLayoutParams.x = layoutParams.width;
                buttonLayoutParams.y = layoutParams.y - startArrow.getHeight();
                break;
            case SIDE_RIGHT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.END;
                buttonLayoutParams.x = layoutParams.width;
                buttonLayoutParams.y = layoutParams.y - endArrow.getHeight();
                break;
            case SIDE_BOTTOM:
                buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                buttonLayoutParams.x = layoutParams.x - startArrow.getHeight();
                buttonLayoutParams.y = layoutParams.height;
                break;
        }

        if(PermissionUtils.hasOverlayPermission(serviceView) && startArrow.getWindowToken() == null)
            windowManager.addView(startArrow, buttonLayoutParams);
        else
            ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
    }

    private void addEndArrowView() {
        // The last arrow added, so its params stay in buttonLayoutParams for the position methods.
        endArrow.setColorFilter(serviceView.getResources().getColor(R.color.blockDragsButtons));

        buttonLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                ActionUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        switch (side) {
            case SIDE_LEFT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.START;
                buttonLayoutParams.x = layoutParams.width;
                buttonLayoutParams.y = layoutParams.y + layoutParams.height;
                break;
            case SIDE_RIGHT:
                buttonLayoutParams.gravity = Gravity.TOP | Gravity.END;
                buttonLayoutParams.x = layoutParams.width;
                buttonLayoutParams.y = layoutParams.y + layoutParams.height;
                break;
            case SIDE_BOTTOM:
                buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                buttonLayoutParams.x = layoutParams.x + layoutParams.width;
                buttonLayoutParams.y = layoutParams.height;
                break;
        }

        if(PermissionUtils.hasOverlayPermission(serviceView) && endArrow.getWindowToken() == null)
            windowManager.addView(endArrow, buttonLayoutParams);
        else
            ToastHelper.show(serviceView, 3, serviceView.getResources().getString(R.string.popup_draw_permission), Toast.LENGTH_SHORT);
    }

    // -- Deactivation --

    private void deactivate() {
        // Leaves edit mode: arrows are hidden and lose their handlers, and a fresh gesture
        // detector replaces onMoveTouch on the strip.
        setArrowsVisible(false);
        setArrowTouchEnabled(false);
        setupGestureListener();
    }

    /**
     * Maps an action code to a label; codes not listed, e.g. 42, come back as their decimal text
     * "42".
     */
    public static String actionName(int gestureAction) {
        String gesture = String.valueOf(gestureAction);

        switch (gestureAction) {
            case ANDROID_GO_BACK:
                gesture = "GO_BACK";
                break;
            case ANDROID_HOME:
                gesture = "HOME";
                break;
            case ANDROID_RECENT:
                gesture = "RECENT";
                break;
            case ANDROID_NOTIFICATIONS:
                gesture = "NOTIFICATIONS";
                break;
            case FAST_ACTIONS:
                gesture = "ACTIONS";
                break;
            case GESTURES:
                gesture = "OWN_GESTURES";
                break;
            case APPLICATIONS_FLOATING_VIEW:
                gesture = "APPLICATIONS_FLOATING_VIEW";
                break;
        }

        return gesture;
    }

    // -- Size/Position persistence load/save --

    public String getLayoutJson() {
        // Returns the last saved or loaded bounds, not the live window params, so moves since the
        // last release are not included.
        return positionStore.toJson();
    }

    /**
     * Reads this side's saved JSON (height, width, posY, posX). A height or width outside (0,
     * screen size) is not taken: the block keeps its current one. A missing key or bad JSON is reported and nothing is applied, and
     * an empty preference leaves the default layout.
     */
    private void loadSavedLayout() {
        boolean success = true;
        String blockInfo = PrefsHelper.getString(serviceView, layoutKey());

        if(!StringUtils.isEmptyOrNull(blockInfo)) {
            try {
                JSONObject blockObject = new JSONObject(blockInfo);
                positionStore.setPosition(side);

                if(blockObject.getInt("height") > 0 &&
                        blockObject.getInt("height") < screenSize.y)
                    positionStore.setHeight(blockObject.getInt("height"));
                else
                    positionStore.setHeight(blockView.getLayoutParams().height);

                if(blockObject.getInt("width") > 0 &&
                        blockObject.getInt("width") < screenSize.x)
                    positionStore.setWidth(blockObject.getInt("width"));
                else
                    positionStore.setWidth(blockView.getLayoutParams().width);

                // Zero or negative saved offsets become 0, which puts the strip at its gravity
                // edge.
                if(blockObject.getInt("posY") > 0)
                    positionStore.setPosY(blockObject.getInt("posY"));
                else
                    positionStore.setPosY(0);

                if(blockObject.getInt("posX") > 0)
                    positionStore.setPosX(blockObject.getInt("posX"));
                else
                    positionStore.setPosX(0);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                success = false;
            }
        }else
            success = false;

        // Applied only after a full parse; an updateViewLayout failure, such as on a strip that
        // was never added, is recorded instead of thrown.
        if(success) {
            try {
                blockView.getLayoutParams().height = positionStore.getHeight();
                blockView.getLayoutParams().width = positionStore.getWidth();
                layoutParams.y = (int) positionStore.getPosY();
                layoutParams.x = (int) positionStore.getPosX();
                windowManager.updateViewLayout(blockView, layoutParams);
            }catch (Exception e){ FirebaseCrashlytics.getInstance().recordException(e); }
        }
    }

    /**
     * Enters edit mode: the arrows are shown and placed, onMoveTouch replaces the gesture detector
     * on the strip, and the arrow handlers are attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showBlock() {
        setArrowsVisible(true);
        blockView.setOnTouchListener(this::onMoveTouch);
        setArrowTouchEnabled(true);
    }

    // -- Public API --

    public void applyTransparencySetting() {
        // The stored percentage becomes alpha, and 10 or less gives full opacity. Example: 50
        // gives alpha 0.5.
        if (blockView != null) {
            int transparency = PrefsHelper.getInt(serviceView, "side_gestures_transparency");
            if (transparency <= 10) transparency = 100;
            blockView.setAlpha(transparency / 100.0f);
        }
    }

    public void setTransparency(int value) {
        if (blockView != null) {
            // Same mapping as applyTransparencySetting, e.g. 30 gives alpha 0.3, but the value is
            // not stored.
            if (value <= 10) value = 100;
            blockView.setAlpha(value / 100.0f);
        }
    }

    public void setActive(boolean active) {
        // Needs init first, since both branches work on the strip and arrow views.
        if (active) {
            showBlock();
        } else {
            deactivate();
        }
    }

    public void setGestureAction(int action) {
        this.gestureAction = action;
    }

    public void setSensitivity(int value) {
        // gestureDetector is null before init and after destroy; the value goes to the current
        // detector, and setActive(false) creates a new one.
        gestureDetector.setSensitivity(value);
    }

    public void setVibrate(boolean active) {
        this.vibrate = active;
    }

    public void applyBackground() {
        // Reads the block_background preference on each call, and false removes any background;
        // blockView must exist, so this works only between init and destroy.
        if (PrefsHelper.getBoolean(serviceView, "block_background")) {
            switch (side) {
                case SIDE_LEFT:
                    blockView.setBackground(ContextCompat.getDrawable(serviceView, R.drawable.gradient_color_block_left));
                    break;
                case SIDE_RIGHT:
                    blockView.setBackground(ContextCompat.getDrawable(serviceView, R.drawable.gradient_color_block_right));
                    break;
                default:
                    blockView.setBackground(ContextCompat.getDrawable(serviceView, R.drawable.gradient_color_block_bottom));
                    break;
            }
        } else {
            blockView.setBackground(null);
        }
    }

    public void setBlockVisible(boolean visible) {
        if (blockView != null) {
            // GONE hides the strip without removing its window, and the arrows keep their own
            // visibility.
            if (visible) blockView.setVisibility(View.VISIBLE);
            else blockView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the windows on the calling thread: the thread's run() is called, not start().
     */
    public void init() {
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
        initThread.run();
    }

    public void destroy() {
        // Windows are removed only while overlay permission holds; layoutParams and the detector
        // are cleared either way.
        if (windowManager != null && serviceView != null && PermissionUtils.hasOverlayPermission(serviceView)) {
            if (blockView != null) {
                windowManager.removeViewImmediate(blockView);
                blockView.setOnTouchListener(null);
                blockView = null;
            }
            if (resizeArrow != null) {
                windowManager.removeViewImmediate(resizeArrow);
                resizeArrow = null;
            }
            // Start and end arrows are removed only if still attached and keep their references,
            // which the final setArrowTouchEnabled(false) call uses.
            if (startArrow != null && startArrow.getWindowToken() != null) {
                windowManager.removeViewImmediate(startArrow);
            }
            if (endArrow != null && endArrow.getWindowToken() != null) {
                windowManager.removeViewImmediate(endArrow);
            }
            windowManager = null;
        }
        layoutParams = null;
        gestureDetector = null;
        setArrowTouchEnabled(false);
    }

    /**
     * Mirrors the height initViews gives each side; an unknown side gives 0.
     */
    public int getDefaultHeight() {
        int height = 0;

        switch (side) {
            case SIDE_RIGHT:
            case SIDE_LEFT:
                height = screenSize.y / 8;
                break;
            case SIDE_BOTTOM:
                height = 12;
                break;
        }

        return height;
    }

    /**
     * Width counterpart: 12 px for side strips and a third of the screen width for the bottom
     * strip.
     */
    public int getDefaultWidth() {
        int width = 0;

        switch (side) {
            case SIDE_RIGHT:
            case SIDE_LEFT:
                width = 12;
                break;
            case SIDE_BOTTOM:
                width = screenSize.x / 3;
                break;
        }

        return width;
    }

    /**
     * Also stores the result in originX, replacing what saveOrigin recorded. The right strip
     * reports the real display width and the bottom strip its centred start, e.g. 540 - 180 = 360
     * on a 1080 px screen.
     */
    public int getDefaultX() {
        switch (side) {
            case SIDE_LEFT:
                originX = 0;
                break;
            case SIDE_RIGHT:
                originX = DisplayUtils.getRealWidth(serviceView);
                break;
            case SIDE_BOTTOM:
                originX = screenSize.x / 2 - (screenSize.x / 3) /2;
                break;
        }

        return originX;
    }

    public int getDefaultY() {
        // Stores the result in originY. Side strips are centred using the current layoutParams
        // height, so this needs init and follows resizes: a 2000 px screen and 400 px height give
        // 800. The bottom strip reports the real display height.
        switch (side) {
            case SIDE_LEFT:
            case SIDE_RIGHT:
                originY = screenSize.y / 2 - layoutParams.height / 2;
                break;
            case SIDE_BOTTOM:
                originY = DisplayUtils.getRealHeight(serviceView);
                break;
        }

        return originY;
    }
}
