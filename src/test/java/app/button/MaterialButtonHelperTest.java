/*
 * Robolectric test that MaterialButtonHelper builds a RippleDrawable whose first layer insets a
 * two-layer LayerDrawable of MaterialShapeDrawables. It also checks that later padding, shape and
 * stroke colour changes reach those layers, and that the helper's shape drawable is the ripple's
 * second layer.
 */
package app.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ContextThemeWrapper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talderio.converter.R;

@RunWith(RobolectricTestRunner.class)
public class MaterialButtonHelperTest {

  @Test
  public void buildsTheLayeredBackgroundOfAButton() {
    MaterialButton button = new MaterialButton(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    button.setPadding(10, 10, 10, 10);
    MaterialButtonHelper helper = new MaterialButtonHelper(button,
        ShapeAppearanceModel.builder().setAllCornerSizes(8).build());
    helper.strokeWidth = 4;
    helper.strokeColor = ColorStateList.valueOf(Color.BLUE);
    helper.rippleColor = ColorStateList.valueOf(Color.GRAY);
    helper.createBackground();
    // Insets of 6 at the top and 2 at the bottom turn the button's padding of 10 into 16 and 12,
    // as asserted below.
    helper.updatePadding(6, 2);
    helper.setShapeAppearance(ShapeAppearanceModel.builder().setAllCornerSizes(16).build());
    helper.strokeColor = ColorStateList.valueOf(Color.RED);
    helper.updateColors();

    RippleDrawable ripple = (RippleDrawable) button.getBackground();
    InsetDrawable inset = (InsetDrawable) ripple.getDrawable(0);
    Rect insets = new Rect();
    inset.getPadding(insets);
    // Only the vertical insets are set; left and right stay 0.
    assertEquals(new Rect(0, 6, 0, 2), insets);
    assertEquals(16, button.getPaddingTop());
    assertEquals(12, button.getPaddingBottom());

    LayerDrawable layers = (LayerDrawable) inset.getDrawable();
    // Both layers get stroke width 4 and the corner size of 16 that was set after
    // createBackground; only layer 1 is checked for the red stroke.
    for (int i = 0; i < 2; i++) {
      MaterialShapeDrawable layer = (MaterialShapeDrawable) layers.getDrawable(i);
      assertEquals(4f, layer.getStrokeWidth(), 0f);
      // An absolute corner size ignores the bounds, so an empty RectF is enough.
      assertEquals(16f, layer.getShapeAppearanceModel().getTopLeftCornerSize().getCornerSize(new RectF()), 0f);
    }
    assertEquals(Color.RED, ((MaterialShapeDrawable) layers.getDrawable(1)).getStrokeColor().getDefaultColor());
    assertSame(ripple.getDrawable(1), helper.getShapeDrawable());
  }
}
