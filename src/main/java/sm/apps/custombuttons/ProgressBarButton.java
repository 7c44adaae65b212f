/*
 * A button that turns into a circular spinner while work runs and then back again. startLoading
 * blocks clicks and calls expand, which records the laid-out size, animates the width down to the
 * height while the corner radius moves from fromCorner to toCorner, and clears the text and
 * compound drawables; once that animation ends, onDraw starts and draws a SpinnerDrawable instead
 * of the button content. stopLoading calls collapse, which stops the spinner, runs the reverse
 * animation and, at its end, restores the label and drawables, re-enables clicks and notifies the
 * StopListener. The view must be laid out before startLoading, or the recorded size is zero.
 */
package sm.apps.custombuttons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import app.core.DisplayUtils;

import claudio.app.fastactions.R;

public class ProgressBarButton extends AppCompatButton {

    //region Fields

    private Drawable[] backgroundDrawables;
    /**
     * Holds the android:text value read at construction; applyLoadingLayout(false) restores it, so
     * text set later through setText is replaced by this value when loading ends.
     */
    private CharSequence labelText = "";
    private SpinnerDrawable spinner;
    private StopListener stopListener;
    /**
     * True from the end of the shrink animation until collapse begins; onDraw draws the spinner
     * only in that window.
     */
    private boolean expanded;
    private boolean loading = false;
    /**
     * Corner radii for the normal and loading shapes; expand animates fromCorner to toCorner and
     * collapse the reverse, each reading them when it builds its animators.
     */
    private int fromCorner = 1;
    private int marginLoading = 0;
    /**
     * Size recorded by expand when loading starts; collapse animates the width back to
     * originalWidth.
     */
    private int originalHeight;
    private int originalWidth;
    private int toCorner = 1000;
    /**
     * Holds the set started by expand so collapse can cancel it if loading stops mid-animation.
     */
    private AnimatorSet shrinkAnimation;

    //endregion

    //region Privates

    private void expand() {
        // Cleared first so onDraw keeps drawing the plain button during the shrink; the end
        // listener sets it true.
        expanded = false;

        final ViewGroup.LayoutParams lp = getLayoutParams();
        originalWidth = getWidth();
        originalHeight = getHeight();
        ValueAnimator cornerAnimation = ValueAnimator.ofInt(fromCorner, toCorner);
        cornerAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The background's current drawable must be a GradientDrawable, otherwise this
                // cast throws on the first frame.
                GradientDrawable drawable = (GradientDrawable) getBackground().getCurrent();
                drawable.setCornerRadius((Integer) animation.getAnimatedValue());
            }
        });
        // The width goes from the measured width to the height, giving a square; a 300x100 button
        // animates to 100x100.
        ValueAnimator widthAnimation = ValueAnimator.ofInt(originalWidth, originalHeight);
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.width = (int) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(cornerAnimation, widthAnimation);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                expanded = true;
            }
        });
        shrinkAnimation = animatorSet;
        animatorSet.start();
        // Runs right after the animation starts, so text and compound drawables vanish from the
        // first frame of the shrink.
        applyLoadingLayout(true);
    }

    private void collapse() {
        // A shrink still running ends here, before the flag is cleared, so it cannot set it later.
        if (shrinkAnimation != null) shrinkAnimation.cancel();
        expanded = false;

        // stop only clears the spinner's running flag; its animators cancel themselves on their
        // next update.
        spinner.stop();
        final ViewGroup.LayoutParams lp = getLayoutParams();
        ValueAnimator cornerAnimation = ValueAnimator.ofInt(toCorner, fromCorner);
        cornerAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                GradientDrawable drawable = (GradientDrawable) getBackground().getCurrent();
                drawable.setCornerRadius((Integer) animation.getAnimatedValue());
            }
        });
        // Animates from the square side back to the recorded width, for example from 100 back to
        // 300.
        ValueAnimator widthAnimation = ValueAnimator.ofInt(originalHeight, originalWidth);
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.width = (int) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(cornerAnimation, widthAnimation);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // loading stays true until this point, so clicks are still swallowed and
                // startLoading still returns early while the button grows back.
                applyLoadingLayout(false);
                loading = false;
                setClickable(true);
                if (stopListener != null) {
                    stopListener.onStopped();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Loading hides the text and compound drawables; leaving it restores labelText and the four
     * drawables captured in initAttributes.
     */
    private void applyLoadingLayout(boolean loading) {
        if (loading) {
            setText("");
            setCompoundDrawables(null, null, null, null);
            setWidth(originalWidth);
            setHeight(originalHeight);
        } else {
            setText(labelText);
            setCompoundDrawables(this.backgroundDrawables[0],
                this.backgroundDrawables[1],
                this.backgroundDrawables[2],
                this.backgroundDrawables[3]);
        }
    }

    //endregion

    //region Initializations

    public ProgressBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        int[] textAttr = new int[] {
            android.R.attr.text
        };
        // Only android:text is read, as index 0 of the single-entry attribute array.
        TypedArray a = getContext().obtainStyledAttributes(attrs, textAttr);
        labelText = a.getText(0);
        a.recycle();
        // Captured once; compound drawables set after construction are not the ones put back by
        // applyLoadingLayout(false).
        backgroundDrawables = getCompoundDrawables();
        // The spinner stroke is 5dp converted to pixels, and its initial color comes from
        // R.color.spinnerColor.
        spinner = new SpinnerDrawable(this, DisplayUtils.dpToPx(getContext(), 5),
            getResources().getColor(R.color.spinnerColor));
    }

    //endregion

    //region Overrides

    @Override protected void onDraw(Canvas canvas) {
        // Three cases: loading and expanded draws only the spinner, not expanded draws the button
        // normally, and expanded but not loading draws nothing.
        if (loading && expanded) {
            if (spinner.isSpinning()) {
                spinner.draw(canvas);
            } else {
                // On the first such frame the spinner is not running yet, so it gets a square
                // centered horizontally and inset by marginLoading, then starts, and draws from
                // the next frame once its animators invalidate the button; for width 120, height
                // 100 and margin 4, w is 10 and the bounds are (14, 4, 106, 96).
                int w = getWidth() - getHeight();
                w = w / 2;
                spinner.setBounds(w + marginLoading, marginLoading,
                    getWidth() - w - marginLoading, getHeight() - marginLoading);
                spinner.start();
            }
        } else if (!expanded) {
            super.onDraw(canvas);
        }
    }

    @Override public boolean performClick() {
        // While loading, a click is reported as handled without reaching super, so no click
        // listener runs.
        if (loading) {
            return true;
        }

        return super.performClick();
    }

    //endregion

    //region Public Methods

    public void startLoading() {
        // Repeat calls while loading, including during the collapse animation, are ignored.
        if (loading) {
            return;
        }
        loading = true;
        setClickable(false);
        expand();
    }

    public void stopLoading() {
        // Does nothing unless startLoading has run.
        if (!loading) {
            return;
        }
        collapse();
    }
    //endregion

    //region Enchance

    public void setButtonBackground(Drawable buttonBackgroundDrawable) {
        // The view gets a new Drawable built from the argument's constant state, not the argument
        // itself.
        setBackgroundDrawable(buttonBackgroundDrawable.getConstantState().newDrawable());
    }

    public void setCenterImage(int image) {
        if (spinner != null) {
            // Forwarded to the spinner, which ignores -1 and otherwise decodes the resource as the
            // bitmap drawn at its center.
            spinner.setCenterImage(image);
        }
    }

    public void setCornerRadius(int dps) {
        // Applies the value as given to the current background, which must be a GradientDrawable
        // when present, or the cast throws.
        if (getBackground() != null && getBackground().getCurrent() != null) {
            ((GradientDrawable) getBackground().getCurrent()).setCornerRadius(dps);
        }
    }

    public void setFromCorner(int value) {
        // Read by the next expand or collapse when it builds its corner animator.
        this.fromCorner = value;
    }

    //endregion

    //region Properties

    public void setLoadingColor(int color) {
        // Only updates the spinner's stored color; its Paint takes that color when it is created
        // on the first start.
        if (spinner != null) {
            spinner.setColor(color);
        }
    }

    public void setMarginLoading(int marginLoading) {
        // Stored in pixels as the spinner inset; it takes effect the next time onDraw sets the
        // spinner's bounds, which happens only while the spinner is not spinning.
        this.marginLoading = DisplayUtils.dpToPx(getContext(), marginLoading);
    }

    public void setStopListener(StopListener stopListener) {
        // Notified once per completed collapse, after the button has regained its width, label and
        // clickability.
        this.stopListener = stopListener;
    }

    public void setToCorner(int toCorner) {
        // Read by the next expand or collapse when it builds its corner animator.
        this.toCorner = toCorner;
    }

    //endregion
}
