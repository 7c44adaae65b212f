/*
 * Draws a rotating arc, plus an optional bitmap centered on the button, while running is true.
 * start creates the Paint once and launches two endless linear animators: one turns the start
 * angle through 360 degrees every 2 seconds, the other grows the sweep from 0 to 360 every 4
 * seconds and flips reverse on each repeat. Each update stores its angle and invalidates the
 * button so draw runs again. stop only clears running, and each animator cancels itself on its
 * next update; bounds must be set before drawing, since onBoundsChange derives the arc rectangle
 * from them.
 */
package sm.apps.custombuttons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

class SpinnerDrawable extends Drawable {

    private Bitmap centerBitmap;
    private int color;
    private Paint paint;
    private float startAngle;
    private float sweepAngle;
    private final Button button;
    private final int strokeWidth;
    /**
     * Set by start and cleared by stop; when false, draw returns at once and both animators cancel
     * themselves.
     */
    private boolean running = false;
    private final RectF arcBounds = new RectF();
    /**
     * Chooses the arc formula in draw; it starts true and flips each time the sweep animator
     * repeats.
     */
    private boolean reverse = true;

    SpinnerDrawable(Button button, int strokeWidth, int color) {
        this.button = button;
        this.strokeWidth = strokeWidth;
        this.color = color;
    }

    private void startAnimators() {
        final ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!running) {
                    // Cancelling from inside the update is how stop ends this animator, one frame
                    // after running was cleared.
                    rotateAnimator.cancel();
                } else {
                    startAngle = (float) valueAnimator.getAnimatedValue();
                    button.invalidate();
                }
            }
        });
        rotateAnimator.start();

        final ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0f, 360f);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.setDuration(4000);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!running) {
                    sweepAnimator.cancel();
                } else {
                    sweepAngle = (float) valueAnimator.getAnimatedValue();
                    button.invalidate();
                }
            }
        });
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
                // Toggled every 4 seconds, so the arc alternates between a growing span and a
                // shrinking one each sweep cycle.
                reverse = !reverse;
            }
        });
        sweepAnimator.start();
    }

    private void initPaint() {
        // Created only once; color and strokeWidth are read here, so a later setColor does not
        // reach an existing Paint.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    @Override public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        float start;
        float end;
        // With reverse true the arc starts at startAngle and spans sweepAngle + 30; with reverse
        // false it starts after the sweep and spans 330 - sweepAngle. For startAngle 90 and
        // sweepAngle 120 that is 90 spanning 150, or 210 spanning 210.
        if (!reverse) {
            start = startAngle + sweepAngle;
            end = 360 - sweepAngle;
            end = end - 30;
        } else {
            start = startAngle;
            end = sweepAngle;
            end = end + 30;
        }
        canvas.drawArc(arcBounds, start, end, false, paint);
        // The bitmap is centered on the whole button using integer division, independent of the
        // arc bounds.
        if (centerBitmap != null) {
            canvas.drawBitmap(centerBitmap, button.getWidth() / 2 - centerBitmap.getWidth() / 2,
                button.getHeight() / 2 - centerBitmap.getHeight() / 2, null);
        }
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    void start() {
        // A second start while running returns early, so no second pair of animators is launched.
        if (running) {
            return;
        }
        running = true;
        initPaint();
        startAnimators();
    }

    void stop() {
        running = false;
    }

    @Override public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets by half the stroke plus half a pixel so the stroke stays inside the bounds: a
        // 10px stroke on bounds 0..100 gives an arc rectangle of 5.5..94.5.
        arcBounds.left = bounds.left + strokeWidth / 2.f + 0.5f;
        arcBounds.right = bounds.right - strokeWidth / 2.f - 0.5f;
        arcBounds.top = bounds.top + strokeWidth / 2.f + 0.5f;
        arcBounds.bottom = bounds.bottom - strokeWidth / 2.f - 0.5f;
    }

    @Override public void setAlpha(int alpha) {
        // paint exists only after start, so setAlpha and setColorFilter need start to have run
        // first.
        paint.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public void setCenterImage(int centerImage) {
        // -1 leaves the current bitmap unchanged; any other value is decoded as a resource of the
        // button's context.
        if (centerImage != -1) {
            centerBitmap = BitmapFactory.decodeResource(button.getContext().getResources(), centerImage);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSpinning() {
        return running;
    }
}
