/*
 * Shows one draggable icon as a system overlay window and turns taps into shortcut callbacks. Each
 * constructor stores an icon source (resource id, drawable or image URL) and creates a
 * SidePositionController. It then calls initView, which builds the view, adds it to the window
 * manager when overlay permission is granted and calls refresh, and then setupDragListener. A drag
 * moves the window directly through layoutParams. On release the position is saved and, if the
 * controller reports side mode, the button is animated to the nearest screen edge. layoutParams,
 * rootView and windowManager come from OverlayView and are shared by every positioning method
 * here.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import claudio.app.fastactions.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.permission.PermissionUtils;

import app.core.ActionUtils;
import app.core.DisplayUtils;
import app.core.StringUtils;

import app.torraNex.SidePositionController;

import app.window.OverlayView;

import app.model.ShortcutSlot;

public class FloatingButton extends OverlayView {

    private ImageView icon;
    private ShortcutSlot shortcut;
    /**
     * initView uses this resource id first when it is positive, then the drawable, then the URL.
     */
    private int iconRes = 0;
    /**
     * Set only in snapToEdge from the real display size, and read by currentEdge.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; a move drags the window only while it is true.
     */
    private boolean dragging = false;
    private ShortcutListener callback;
    /**
     * Key under which the controller saves and restores this button's position.
     */
    private final String tag;
    private final int startX;
    private SidePositionController positionStore;
    private Animation showAnimation;
    private Drawable iconDrawable;
    private String iconUrl;
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;

    /**
     * Fields are set before initView, because initView reads iconRes and startX to choose the icon
     * and the first x.
     */
    public FloatingButton(Context context, String tag, int iconRes, int startX, byte positionMode) {
        super(context);
        this.tag = tag;
        this.iconRes = iconRes;
        this.startX = startX;
        viewTag = "tag_floating_button";
        // The controller must exist before initView, whose refresh call uses it.
        positionStore = new SidePositionController(this, positionMode);
        initView();
        // Needs the icon that initView creates, so it has to come after it.
        setupDragListener();
    }

    public FloatingButton(Context context, String tag, Drawable drawable, int startX, byte positionMode) {
        super(context);
        this.tag = tag;
        this.iconDrawable = drawable;
        this.startX = startX;
        positionStore = new SidePositionController(this, positionMode);
        initView();
        setupDragListener();
    }

    public FloatingButton(Context context, String tag, String imageUrl, int startX, byte positionMode) {
        super(context);
        this.tag = tag;
        this.iconUrl = imageUrl;
        this.startX = startX;
        positionStore = new SidePositionController(this, positionMode);
        initView();
        setupDragListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragListener() {
        // Loaded once per button and reused for every drag.
        Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink_short);
        icon.setOnTouchListener(new View.OnTouchListener() {

            private float offsetX, offsetY;
            private float clickThreshold = 50f; // movement in pixels before a drag starts

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates place the window; getX and getY are relative to the icon
                // and only measure how far the finger has moved from the press point.
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = true;
                        offsetX = event.getX();
                        offsetY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A move counts as a drag only once it passes the threshold on either
                        // axis, so small jitter during a tap does not move the button.
                        if (dragging && (Math.abs(offsetX - event.getX()) > clickThreshold ||
                                Math.abs(offsetY - event.getY()) > clickThreshold)) {
                            // Once a drag has begun, the threshold drops to 20 px for the rest of
                            // the gesture; ACTION_UP restores 50.
                            clickThreshold = 20f;

                            // Starts the blink only when no animation is running, so repeated move
                            // events don't restart it.
                            if (v.getAnimation() == null)
                                v.startAnimation(blinkAnimation);

                            // Example: raw (500, 800) with a 100x100 view gives x 400, y 630; this
                            // is the position saved on release.
                            layoutParams.x = rawX - v.getWidth();
                            layoutParams.y = rawY - v.getHeight() - 70;

                            // Without overlay permission, layoutParams still change but the window
                            // is not updated.
                            if (PermissionUtils.hasOverlayPermission(FloatingButton.this.getContext()))
                                windowManager.updateViewLayout(rootView, layoutParams);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // dragging is true after every ACTION_DOWN, so a plain tap also saves the
                        // current position here.
                        if (dragging) {
                            v.clearAnimation();
                            dragging = false;
                            clickThreshold = 50f;

                            // Saved before snapping, so the stored position is where the finger
                            // let go, not the edge the button is animated to.
                            positionStore.savePosition(tag, layoutParams.x, layoutParams.y);

                            // Snap to edge if set
                            if(positionStore.getSideSet()) {
                                snapToEdge();
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own handling,
                // including its click listener, still runs.
                return false;
            }

        });
    }

    /**
     * Does nothing until setShowAnimation has loaded an animation.
     */
    private void playShowAnimation() {
        if (showAnimation != null && icon != null) {
            icon.startAnimation(showAnimation);
        }
    }

    /**
     * The angle is cut to an int, so 180.7 plays the flip-up animation. Only 180 and 360 play
     * flips, each loaded once on first use; any other angle is set at once through setIconRotation
     * with animate false, which does not come back here.
     */
    private void animateRotation(float rotation) {
        switch ((int) rotation) {
            case 180: {
                if (flipUpAnimation == null)
                    flipUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flip_up);
                icon.startAnimation(flipUpAnimation);
                break;
            }
            case 360: {
                if (flipDownAnimation == null)
                    flipDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flip_down);
                icon.startAnimation(flipDownAnimation);
                break;
            }
            default:
                setIconRotation(rotation, false);
        }
    }

    // 1 = top, 2 = bottom, 3 = left, 4 = right
    private byte currentEdge() {
        // Top and bottom bands are each 25% of the screen height. For a height of 2000 the band is
        // 500, so y from 0 to 500 is top, and y from 1500 up to 2000 plus the icon height is
        // bottom. Any other y, including negative values, picks left or right by whether x is in
        // the left half.
        final int edgeThreshold = screenHeight * 25 / 100;

        if (layoutParams.y >= 0 && layoutParams.y <= edgeThreshold)
            return 1;
        else if (layoutParams.y >= screenHeight - edgeThreshold &&
                layoutParams.y - icon.getHeight() <= screenHeight)
            return 2;
        else if (layoutParams.x <= screenWidth / 2)
            return 3;
        else
            return 4;
    }

    private void snapToEdge() {
        // Screen size is read again on every snap, so a rotation is seen before currentEdge uses
        // it.
        screenWidth = DisplayUtils.getRealWidth(getContext());
        screenHeight = DisplayUtils.getRealHeight(getContext());

        ValueAnimator animator;
        // Top and bottom animate y, and right animates x; left is the default case and animates x.
        byte edge = currentEdge();
        switch (edge) {
            case 1:
                // Each target leaves a 2 dp gap from the edge; the bottom and right targets also
                // subtract the icon size so the whole icon stays on screen.
                animator = ValueAnimator.ofInt(layoutParams.y,
                        DisplayUtils.dpToPx(getContext(), 2));
                break;
            case 2:
                animator = ValueAnimator.ofInt(layoutParams.y,
                        screenHeight - icon.getHeight() - DisplayUtils.dpToPx(getContext(), 2));
                break;
            case 4:
                animator = ValueAnimator.ofInt(layoutParams.x,
                        screenWidth - icon.getWidth() - DisplayUtils.dpToPx(getContext(), 2));
                break;

            default:
                animator = ValueAnimator.ofInt(layoutParams.x,
                        DisplayUtils.dpToPx(getContext(), 2));
        }

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(250);
        // The edge is captured here so every frame writes to the same axis it started on.
        animator.addUpdateListener(animation -> applyAnimatedValue(edge, animation));
        animator.start();
    }

    private void applyAnimatedValue(byte edge, ValueAnimator animation) {
        // Skips a frame when any window object is null.
        if (animation == null || layoutParams == null || rootView == null
                || windowManager == null)
            return;

        // The animator was built with ofInt, so the value is an Integer.
        int value = (int) animation.getAnimatedValue();

        if (edge == 1 || edge == 2)
            layoutParams.y = value;
        else
            layoutParams.x = value;

        // A null window token means the view is not attached, so the change stays in layoutParams
        // only.
        if (PermissionUtils.hasOverlayPermission(getContext()) &&
                rootView.getWindowToken() != null)
            windowManager.updateViewLayout(rootView, layoutParams);
    }

    // ---------- Click Handler ----------
    private void onIconClicked(View v) {
        // The show animation plays on every tap, even when no callback is set.
        playShowAnimation();
        if (callback == null) return;

        // With a shortcut assigned, the callback gets its id, type and label; otherwise onEmpty is
        // called.
        if (shortcut != null) {
            callback.onSelected(shortcut.getId(), shortcut.getType(), shortcut.getLabel());

        } else {
            callback.onEmpty();
        }
    }

    /**
     * Skipped once onDestroy has released the controller and set it to null.
     */
    private void applySavedPosition() {
        if (positionStore != null)
            positionStore.restoreState(tag);
    }

    /**
     * Called from initView and setShortcut; it re-reads the side setting, then either snaps to the
     * nearest edge or restores the position saved under tag.
     */
    public void refresh() {

        if (positionStore != null)
            positionStore.refreshSideSet();
        if(positionStore.getSideSet())
            snapToEdge();
        else
            applySavedPosition();
    }
    // ---------- Shortcut Methods ----------
    public void setShortcut(ShortcutSlot shortcut) {
        this.shortcut = shortcut;
        refresh();
    }

    /**
     * Loads the animation resource now; playShowAnimation replays it on each tap.
     */
    public void setShowAnimation(int animation) {
        showAnimation = AnimationUtils.loadAnimation(getContext(), animation);
    }

    public ShortcutSlot getShortcut() {
        return shortcut;
    }

    /**
     * The click listener is attached only while a callback exists, so with a null callback a tap
     * runs neither the animation nor any callback.
     */
    public void setCallback(ShortcutListener callback) {
        this.callback = callback;
        if (callback != null) {
            icon.setOnClickListener(this::onIconClicked);
        } else {
            icon.setOnClickListener(null);
        }
    }

    // ---------- Public Config ----------
    public void setIconRotation(float degrees, boolean animate) {
        // When animate is true, control passes to animateRotation, which falls back here with
        // animate false for angles that have no flip.
        if (!animate) {
            if (icon != null) icon.setRotation(degrees);
        } else {
            animateRotation(degrees);
        }
    }

    /**
     * Sets the container and the icon to the same size, then updates the window only when
     * permission is granted and the view is attached.
     */
    public void resize(int width, int height) {
        if (rootView != null && rootView.getLayoutParams() != null) {
            rootView.getLayoutParams().height = height;
            rootView.getLayoutParams().width = width;
        }
        if (icon != null && icon.getLayoutParams() != null) {
            icon.getLayoutParams().height = height;
            icon.getLayoutParams().width = width;
        }
        if (PermissionUtils.hasOverlayPermission(getContext()) &&
                rootView != null && rootView.getLayoutParams() != null &&
                rootView.getWindowToken() != null) {
            windowManager.updateViewLayout(rootView, layoutParams);
            rootView.requestLayout();
        }
    }

    public void setOpacity(float alpha) {
        // Applies the same alpha to the container and the icon, and does nothing while the root
        // view has no layout params.
        if (rootView != null && rootView.getLayoutParams() != null) {
            rootView.setAlpha(alpha);
            icon.setAlpha(alpha);
            rootView.requestLayout();
        }
    }

    /**
     * Requires shortcut to be set; empty or null positions leave the stored one unchanged.
     */
    public void updateShortcut(int id, String portraitPosition, String landscapePosition) {
        // Only stores the new strings; the window does not move until restorePosition reads them.
        if(!StringUtils.isEmptyOrNull(portraitPosition))
            shortcut.setPortraitPosition(portraitPosition);
        if(!StringUtils.isEmptyOrNull(landscapePosition))
            shortcut.setLandscapePosition(landscapePosition);
    }

    @Override
    public void initView() {
        final var context = getContext();
        // The window manager hosts this container, not the icon itself.
        rootView = new RelativeLayout(context);

        icon = new ImageView(context);
        icon.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(icon);

        // A non-empty URL is loaded asynchronously by Glide, with a placeholder and a circle crop;
        // with no source at all the icon stays blank.
        if (iconRes > 0)
            icon.setImageResource(iconRes);

        else if (iconDrawable != null)
            icon.setImageDrawable(iconDrawable);

        else if (!StringUtils.isEmptyOrNull(iconUrl))
            Glide.with(context)
                    .load(iconUrl)
                    .placeholder(R.drawable.ic_account_circle)
                    .apply(RequestOptions.circleCropTransform())
                    .into(icon);

        // WRAP_CONTENT sizes the window to the icon, FLAG_NOT_FOCUSABLE keeps key input going to
        // other windows, and TRANSLUCENT allows transparent pixels.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                ActionUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // TOP|START gravity makes x and y offsets from the top-left corner, which the drag, snap
        // and restore code all rely on.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = startX;
        layoutParams.y = 0;

        // Without overlay permission the view is not added, and the later updates are skipped by
        // the same check.
        if (PermissionUtils.hasOverlayPermission(context))
            windowManager.addView(rootView, layoutParams);

        // Runs last, so the controller positions the window created above.
        refresh();
    }

    @Override
    public void onDestroy() {
        // After the superclass cleanup, the icon's listeners are removed and the icon is set to
        // null.
        super.onDestroy();

        if (icon != null) {
            icon.setOnTouchListener(null);
            icon.setOnClickListener(null);
            icon = null;
        }

        if (callback != null)
            callback = null;

        if (positionStore != null) {
            // Releasing the controller and setting it to null makes applySavedPosition a no-op
            // afterwards.
            positionStore.release();
            positionStore = null;
        }
    }

    public void moveTo(int x, int y) {
        // Any exception from the window update, such as one for a view that is not attached, is
        // sent to Crashlytics instead of being thrown.
        try {
            layoutParams.x = x;
            layoutParams.y = y;
            if (PermissionUtils.hasOverlayPermission(getContext()))
                windowManager.updateViewLayout(rootView, layoutParams);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void restorePosition() {
        if (shortcut == null)
            return;

        // The landscape string is used only in landscape, and every other orientation uses
        // portrait. Example: "120|340" splits into x 120 and y 340.
        String[] key = (DisplayUtils.getOrientation(getContext()) != Configuration.ORIENTATION_LANDSCAPE) ?
                shortcut.getPortraitPosition().split("\\|") : shortcut.getLandscapePosition().split("\\|");

        // "120|" splits into a single part and "|340" has an empty first part, so both return
        // without moving.
        if (key.length != 2 || StringUtils.isEmptyOrNull(key[0]) || StringUtils.isEmptyOrNull(key[1]))
            return;

        moveTo(Integer.parseInt(key[0]), Integer.parseInt(key[1]));

    }
}
