/*
 * Turns raw touches on a view into a tap or one of four swipes by feeding every event to a
 * GestureDetector. A subclass overrides the empty onSingleTap and onSwipe hooks. onFling picks the
 * direction by comparing horizontal with vertical travel, and it drops any move shorter than
 * minDistance. The distance needed is set from the "actions_sensitivity" setting at construction
 * and can be changed later through setSensitivity.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.core.PrefsHelper;

/**
 * Touch listener for the edge strips: a tap and the four swipe directions, found by the dominant
 * axis of a fling. The sensitivity setting (percent, 100 = default) scales the distance a swipe
 * needs: the higher it is, the shorter the swipe.
 */
public class GestureTouchListener implements View.OnTouchListener {

    private static final int BASE_DISTANCE = 100;
    private final GestureDetector detector;
    private int minDistance = BASE_DISTANCE;

    public GestureTouchListener(Context context) {
        setSensitivity(PrefsHelper.getInt(context, "actions_sensitivity"));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Answering true to the down event is what makes the detector keep tracking, so it
                // can report later taps and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without the starting event no distance can be measured, so the fling is ignored.
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A tie goes to the vertical branch. For example, with minDistance 100, dx = -150
                // and dy = 40 is a left swipe, while dx = 60 and dy = 60 is judged vertically and
                // dropped as too short.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < minDistance) return false;
                    if (dx > 0) onSwipeRight(); else onSwipeLeft();
                } else {
                    if (Math.abs(dy) < minDistance) return false;
                    if (dy > 0) onSwipeDown(); else onSwipeUp();
                }
                return true;
            }
        });
    }

    public void setSensitivity(int sensitivity) {
        // The division is integer. Sensitivity 200 gives 10000 / 200 = 50, 50 gives 200, and 300
        // gives 33. Zero or a negative value falls back to 100, and anything above 10000 gives 0,
        // so every fling passes.
        minDistance = sensitivity > 0 ? BASE_DISTANCE * 100 / sensitivity : BASE_DISTANCE;
    }

    public void onSingleTap() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's answer, which is true from onDown, tells the view that this listener
        // consumed the touch.
        return detector.onTouchEvent(event);
    }
}
