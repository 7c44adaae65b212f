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
 * Wraps a ShapeAppearanceDrawable and draws it only while the current state set passes
 * StateSetUtils.shouldDraw. Every setter forwards to the wrapped drawable held in the shared
 * constant state.
 */
public class MaterialShapeDrawable extends Drawable implements Shapeable {
  private ShapeDrawableState state;

  static final class ShapeDrawableState extends Drawable.ConstantState {
    com.google.android.material.shape.MaterialShapeDrawable shapeDrawable;

    /**
     * Copy used by mutate() and newDrawable(). The wrapped drawable is rebuilt from its own
     * constant state so the copy does not share it. The match flag is carried over.
     */
    public ShapeDrawableState(ShapeDrawableState paramShapeDrawableState) {
      shapeDrawable = (com.google.android.material.shape.MaterialShapeDrawable)paramShapeDrawableState.shapeDrawable.getConstantState().newDrawable();
      stateMatched = paramShapeDrawableState.stateMatched;
    }

    boolean stateMatched;

    public ShapeDrawableState(com.google.android.material.shape.MaterialShapeDrawable paramMaterialShapeDrawable) {
      shapeDrawable = paramMaterialShapeDrawable;
      stateMatched = false;
    }

    @Override // android.graphics.drawable.Drawable$ConstantState
    public int getChangingConfigurations() {
      // Reports no configuration changes as affecting this state.
      return 0;
    }

    @Override // android.graphics.drawable.Drawable$ConstantState
    public MaterialShapeDrawable newDrawable() {
      return new MaterialShapeDrawable(new ShapeDrawableState(this));
    }
  }

  private MaterialShapeDrawable(ShapeDrawableState paramShapeDrawableState) {
    state = paramShapeDrawableState;
  }


  @Override // android.graphics.drawable.Drawable
  public MaterialShapeDrawable mutate() {
    // Swaps in a copied state so later setters no longer reach drawables built from the old
    // constant state. Each call copies again, and the copy takes the current bounds.
    state = new ShapeDrawableState(state);
    state.shapeDrawable.setBounds(getBounds());
    return this;
  }


  @Override // android.graphics.drawable.Drawable
  public void draw(Canvas paramCanvas) {
    com.google.android.material.shape.MaterialShapeDrawable localMaterialShapeDrawable = state.shapeDrawable;
    // stateMatched starts false, so nothing is drawn until onStateChange sees a state set that
    // shouldDraw accepts.
    if (state.stateMatched) {
      localMaterialShapeDrawable.draw(paramCanvas);
    }
  }

  @Override
  public ConstantState getConstantState() {
    return state;
  }

  @Override // android.graphics.drawable.Drawable
  public int getOpacity() {
    return state.shapeDrawable.getOpacity();
  }

  @Override // android.graphics.drawable.Drawable
  public boolean isStateful() {
    // Must stay true. Otherwise onStateChange is never called, stateMatched stays false and
    // nothing is ever drawn.
    return true;
  }

  @Override // android.graphics.drawable.Drawable
  protected void onBoundsChange(Rect paramRect) {
    super.onBoundsChange(paramRect);
    state.shapeDrawable.setBounds(paramRect);
  }


  @Override // android.graphics.drawable.Drawable
  protected boolean onStateChange(int[] paramArrayOfInt) {
    boolean flag = super.onStateChange(paramArrayOfInt);
    // The state is forwarded first, so the wrapped drawable updates even when the match flag does
    // not change.
    if (state.shapeDrawable.setState(paramArrayOfInt)) {
      flag = true;
    }
    boolean e = RippleUtils.shouldDrawRippleCompat(paramArrayOfInt);
    ShapeDrawableState paramShapeDrawableState = this.state;
    // A flip of visibility returns true so a redraw is requested.
    if (paramShapeDrawableState.stateMatched != e) {
      paramShapeDrawableState.stateMatched = e;
      return true;
    }
    return flag;
  }


  @Override // android.graphics.drawable.Drawable
  public void setAlpha(int paramInt) {
    state.shapeDrawable.setAlpha(paramInt);
  }


  @Override // android.graphics.drawable.Drawable
  public void setColorFilter(ColorFilter paramColorFilter) {
    state.shapeDrawable.setColorFilter(paramColorFilter);
  }

  @Override
  public void setShapeAppearanceModel(ShapeAppearanceModel paramShapeAppearanceModel) {
    state.shapeDrawable.setShapeAppearanceModel(paramShapeAppearanceModel);
  }

  @Override
  public ShapeAppearanceModel getShapeAppearanceModel() {
    return state.shapeDrawable.getShapeAppearanceModel();
  }


  public void setTint(int paramInt) {
    state.shapeDrawable.setTint(paramInt);
  }

  public void setTintList(ColorStateList paramColorStateList) {
    state.shapeDrawable.setTintList(paramColorStateList);
  }

  public void setTintMode(PorterDuff.Mode paramMode) {
    state.shapeDrawable.setTintMode(paramMode);
  }

  public MaterialShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
    this(new ShapeDrawableState(new com.google.android.material.shape.MaterialShapeDrawable(shapeAppearanceModel)));
  }
}
