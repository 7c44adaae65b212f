/*
 * The wrapper reports itself stateful and redraws when the ripple check flips, even if the wrapped
 * drawable ignores the new state. Its ConstantState holds both the wrapped drawable and the flag.
 * newDrawable and mutate each build a fresh ShapeDrawableState whose drawable comes from the
 * wrapped drawable's own constant state.
 */
package app.ui.shape;

import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps material's MaterialShapeDrawable and draws it only while the current state set passes
 * RippleUtils.shouldDrawRippleCompat. Every setter forwards to the wrapped drawable held in the shared
 * constant state.
 */
public class MaterialShapeDrawable extends Drawable implements Shapeable {
  private ShapeDrawableState state;

  static final class ShapeDrawableState extends Drawable.ConstantState {
    com.google.android.material.shape.MaterialShapeDrawable shapeDrawable;

    public ShapeDrawableState(ShapeDrawableState other) {
      shapeDrawable = (com.google.android.material.shape.MaterialShapeDrawable) other.shapeDrawable.getConstantState().newDrawable();
      stateMatched = other.stateMatched;
    }

    /**
     * Result of the last ripple check. Copies start with the source's value.
     */
    boolean stateMatched;

    public ShapeDrawableState(com.google.android.material.shape.MaterialShapeDrawable shapeDrawable) {
      this.shapeDrawable = shapeDrawable;
      stateMatched = false;
    }

    @Override
    public int getChangingConfigurations() {
      return 0;
    }

    @Override
    public MaterialShapeDrawable newDrawable() {
      // Each call builds a new ShapeDrawableState, so the returned drawable never shares this
      // state object with the one it came from.
      return new MaterialShapeDrawable(new ShapeDrawableState(this));
    }
  }

  private MaterialShapeDrawable(ShapeDrawableState state) {
    this.state = state;
  }


  @Override
  public MaterialShapeDrawable mutate() {
    // Swaps in a copied state so later setters no longer reach drawables built from the old
    // constant state. Each call copies again, and the copy takes the current bounds.
    state = new ShapeDrawableState(state);
    state.shapeDrawable.setBounds(getBounds());
    return this;
  }


  @Override
  public void draw(Canvas canvas) {
    // stateMatched starts false, so nothing is drawn until onStateChange sees a state set that
    // shouldDrawRippleCompat accepts.
    if (state.stateMatched) {
      state.shapeDrawable.draw(canvas);
    }
  }

  @Override
  public ConstantState getConstantState() {
    // Returns the live state object. mutate replaces it, so a state handed out earlier keeps the
    // old wrapped drawable.
    return state;
  }

  @Override
  public int getOpacity() {
    return state.shapeDrawable.getOpacity();
  }

  @Override
  public boolean isStateful() {
    // Views pass their state set only to drawables that report themselves stateful, and drawing
    // depends on onStateChange setting stateMatched.
    return true;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    // Forwarding keeps the wrapped drawable sized like the wrapper, since draw paints it directly
    // on the canvas.
    super.onBoundsChange(bounds);
    state.shapeDrawable.setBounds(bounds);
  }


  @Override
  protected boolean onStateChange(int[] stateSet) {
    // Returns true, asking for a redraw, when the base class, the wrapped drawable or the ripple
    // check reports a change. Example: the wrapped drawable returns false but shouldDraw goes from
    // false to true, so the flag is stored and true is returned.
    boolean changed = super.onStateChange(stateSet);
    if (state.shapeDrawable.setState(stateSet)) {
      changed = true;
    }
    boolean shouldDraw = RippleUtils.shouldDrawRippleCompat(stateSet);
    if (state.stateMatched != shouldDraw) {
      state.stateMatched = shouldDraw;
      return true;
    }
    return changed;
  }


  @Override
  public void setAlpha(int alpha) {
    state.shapeDrawable.setAlpha(alpha);
  }


  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    state.shapeDrawable.setColorFilter(colorFilter);
  }

  @Override
  public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
    state.shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
  }

  @Override
  public ShapeAppearanceModel getShapeAppearanceModel() {
    return state.shapeDrawable.getShapeAppearanceModel();
  }


  public void setTint(int tintColor) {
    state.shapeDrawable.setTint(tintColor);
  }

  public void setTintList(ColorStateList tint) {
    state.shapeDrawable.setTintList(tint);
  }

  public void setTintMode(PorterDuff.Mode tintMode) {
    state.shapeDrawable.setTintMode(tintMode);
  }

  /**
   * Wraps a new material drawable built from the model, and the wrapper keeps no other state of
   * its own.
   */
  public MaterialShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
    this(new ShapeDrawableState(new com.google.android.material.shape.MaterialShapeDrawable(shapeAppearanceModel)));
  }
}
