/*
 * Runs two Robolectric checks with native graphics. The first draws a MaterialShapeDrawable into a
 * bitmap after each state change to see whether it paints. The second writes an
 * ExtendableSavedState holding a Bundle to a Parcel and reads it back.
 */
package app.ui.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.R.attr;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import state.saved.ExtendableSavedState;

/** Job 31: the pressed-state shape drawable and the extendable saved state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialPiecesTest {
  /**
   * Draws into a fresh 10×10 bitmap and samples its centre, so callers must set bounds of 0..10
   * first; a pixel nothing painted reads as Color.TRANSPARENT.
   */
  private static int drawnPixel(MaterialShapeDrawable drawable) {
    Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    drawable.draw(new Canvas(bitmap));
    return bitmap.getPixel(5, 5);
  }

  @Test
  public void drawsOnlyWhenPressedOrFocused() {
    MaterialShapeDrawable drawable = new MaterialShapeDrawable(ShapeAppearanceModel.builder().build());
    drawable.setBounds(0, 0, 10, 10);
    drawable.setTint(Color.RED);
    drawable.setState(new int[] {attr.state_enabled});
    assertEquals(Color.TRANSPARENT, drawnPixel(drawable));
    // Adding pressed switches painting on, so setState reports a change (true) and the centre
    // turns red.
    assertTrue(drawable.setState(new int[] {attr.state_enabled, attr.state_pressed}));
    assertEquals(Color.RED, drawnPixel(drawable));
    // Swapping pressed for focused keeps the drawable painting, so setState reports no change
    // (false) and the pixel stays red.
    assertFalse(drawable.setState(new int[] {attr.state_enabled, attr.state_focused}));
    assertEquals(Color.RED, drawnPixel(drawable));
    // Pressed without enabled stops painting, and setState reports that change.
    assertTrue(drawable.setState(new int[] {attr.state_pressed}));
    assertEquals(Color.TRANSPARENT, drawnPixel(drawable));
    // recoloured after layout: the mutated copy keeps the bounds
    drawable.setState(new int[] {attr.state_enabled, attr.state_pressed});
    // The pixel is read through the original reference, so the tint set on the object mutate()
    // returns must show on it.
    drawable.mutate().setTint(Color.BLUE);
    assertEquals(Color.BLUE, drawnPixel(drawable));
  }

  @Test
  public void extendableSavedStateRoundTripsBundles() {
    ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
    Bundle bundle = new Bundle();
    bundle.putInt("x", 1);
    state.states.put("k", bundle);
    Parcel parcel = Parcel.obtain();
    state.writeToParcel(parcel, 0);
    // Rewinds to the start of the written data; without it the read would begin past the end.
    parcel.setDataPosition(0);
    // Uses the ClassLoaderCreator form so a class loader is handed to the read of the nested
    // Bundle.
    ExtendableSavedState back = ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
        .createFromParcel(parcel, getClass().getClassLoader());
    assertEquals(1, back.states.size());
    assertEquals(1, back.states.get("k").getInt("x"));
  }
}
