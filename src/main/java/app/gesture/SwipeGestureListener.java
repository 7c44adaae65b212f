/*
 * Reports horizontal swipes: the x at finger-down is stored, and at finger-up the difference
 * decides which empty hook, onSwipeRight or onSwipeLeft, runs. Every path returns false, so
 * touches are never consumed.
 */
package app.gesture;

import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener{
    private final int MIN_DISTANCE = 80;
    private float downX, upX;

    public void onSwipeRight() {}
    public void onSwipeLeft() {

       }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                return false;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                float deltaX = upX - downX;

                // The test is strictly greater: down 100 and up 180 gives 80, which is no swipe,
                // while up 181 is a right swipe.
                if (Math.abs(deltaX) > MIN_DISTANCE)
                {
                    // left or right
                    if (deltaX > 0) { onSwipeRight(); return false; }
                    else { onSwipeLeft(); return false; }
                }
                else
                {
                    return false; // not far enough for a swipe
                }
            }
        }
        return false;
    }
}
