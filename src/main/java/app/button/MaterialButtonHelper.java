/*
 * Builds and maintains a MaterialButton's background. createBackground stacks a surface-stroke
 * shape under a tinted, stroked background shape, insets the pair, and wraps it in a
 * RippleDrawable with a shape mask. It stores that ripple in layerDrawable. The getters dig back
 * into that ripple to reach each shape, so setShapeAppearance and updateColors reach the drawables
 * only after createBackground has run, and quietly skip them before. The public fields are the
 * configuration createBackground reads, so they must be set before it is called.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import talderio.converter.R;

public class MaterialButtonHelper {
  /**
   * When true, the lower layer's stroke uses the theme's colorSurface; when false it gets color 0,
   * a fully transparent stroke.
   */
  public boolean useSurfaceColor = false;
  public final MaterialButton button;
  public ShapeAppearanceModel shapeAppearance;

  public int insetBottom;
  public int insetTop;
  public int insetLeft;
  public int insetRight;
  public int cornerRadius;
  public int strokeWidth;
  public int elevation;

  public boolean checked;

  public ColorStateList tintList;
  public PorterDuff.Mode tintMode;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;

  public Drawable rippleMask;
  /**
   * Holds the RippleDrawable built by createBackground; it is null until then, which every getter
   * checks.
   */
  public LayerDrawable layerDrawable;

  public boolean initialized = false;
  public boolean animating = false;

  /**
   * Shifts padding by the change in each inset so the content keeps its place inside the inset
   * background. For example, with paddingTop 20, old insetTop 4 and new top 10, the new top
   * padding is 10 + 20 - 4 = 26.
   */
  public final void updatePadding(int top, int bottom) {
    View view = button;
    // Padding is captured before createBackground replaces the background, so the arithmetic below
    // starts from the values in place when the call began.
    int paddingStart = view.getPaddingStart();
    int paddingTop = button.getPaddingTop();
    int paddingEnd = button.getPaddingEnd();
    int paddingBottom = button.getPaddingBottom();
    int oldInsetTop = insetTop;
    int oldInsetBottom = insetBottom;
    insetBottom = bottom;
    insetTop = top;
    if (!initialized) {
      createBackground();
    }

    button.setPaddingRelative(paddingStart, top + paddingTop - oldInsetTop, paddingEnd,
        paddingBottom + bottom - oldInsetBottom);
  }

  public final void createBackground() {
    MaterialButton materialButton = button;
    MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeAppearance);
    backgroundDrawable.initializeElevationOverlay(materialButton.getContext());
    backgroundDrawable.setTintList(tintList);
    PorterDuff.Mode mode = tintMode;
    // A null tintMode leaves the drawable's default tint mode in place.
    if (mode != null) {
      backgroundDrawable.setTintMode(mode);
    }

    backgroundDrawable.setStroke(strokeWidth, strokeColor);
    // Tinted transparent so only its stroke shows; it goes in at index 0, under the background
    // layer, and getDrawableLayer relies on that order.
    MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(shapeAppearance);
    surfaceDrawable.setTint(Color.TRANSPARENT);
    int surfaceColor = useSurfaceColor ? MaterialColors.getColor(materialButton, R.attr.colorSurface) : 0;
    surfaceDrawable.setStroke(strokeWidth, surfaceColor);
    MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(shapeAppearance);
    rippleMask = maskDrawable;
    // White makes the mask fully opaque over the whole shape, so the ripple is clipped to the
    // shape outline.
    maskDrawable.setTint(Color.WHITE);
    ColorStateList rippleColors = RippleUtils.sanitizeRippleDrawableColor(rippleColor);
    Drawable[] layers = new Drawable[2];
    layers[0] = surfaceDrawable;
    layers[1] = backgroundDrawable;
    LayerDrawable layerList = new LayerDrawable(layers);
    int left = insetLeft;
    int top = insetTop;
    int right = insetRight;
    int bottom = insetBottom;
    Drawable mask = rippleMask;
    // The insets wrap both layers together, while the mask is passed to the ripple unwrapped, so
    // the mask still covers the full view bounds.
    InsetDrawable insetDrawable = new InsetDrawable(layerList, left, top, right, bottom);
    RippleDrawable ripple = new RippleDrawable(rippleColors, insetDrawable, mask);
    // layerDrawable must be assigned before getBackgroundDrawable below, which reads it to find
    // the layer that receives the elevation.
    layerDrawable = ripple;
    button.setBackground(ripple);
    MaterialShapeDrawable background = getBackgroundDrawable();
    if (background != null) {
      background.setElevation(elevation);
    }

  }

  public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  /**
   * Stores the model for later createBackground calls and pushes it to each existing shape: the
   * background, the surface stroke and the ripple mask.
   */
  public void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
    this.shapeAppearance = shapeAppearance;
    if (getBackgroundDrawable() != null) {
      MaterialShapeDrawable background = getBackgroundDrawable();
      background.setShapeAppearanceModel(shapeAppearance);
    }

    if (getInnerDrawable() != null) {
      MaterialShapeDrawable inner = getInnerDrawable();
      inner.setShapeAppearanceModel(shapeAppearance);
    }

    if (getShapeDrawable() != null) {
      getShapeDrawable().setShapeAppearanceModel(shapeAppearance);
    }
  }

  /**
   * The ripple from createBackground holds the inset content at index 0 and the mask at index 1,
   * so with two layers this returns the mask; with more than two it takes index 2. It returns null
   * until a ripple with at least two layers exists.
   */
  public Shapeable getShapeDrawable() {
    Shapeable shapeDrawable = null;
    LayerDrawable ripple = layerDrawable;
    if (ripple != null) {
      int layerCount = ripple.getNumberOfLayers();
      if (layerCount > 1) {
        LayerDrawable current = layerDrawable;
        int count = current.getNumberOfLayers();
        Drawable drawable;
        if (count > 2) {
          drawable = current.getDrawable(2);
        } else {
          drawable = layerDrawable.getDrawable(1);
        }

        shapeDrawable = (Shapeable) drawable;
      }
    }

    return shapeDrawable;
  }

  public MaterialShapeDrawable getBackgroundDrawable() {
    return getDrawableLayer(false);
  }

  /**
   * Unwraps ripple layer 0, the InsetDrawable, to reach the two-layer stack; inner true gives the
   * surface stroke layer and false gives the tinted background.
   */
  public final MaterialShapeDrawable getDrawableLayer(boolean inner) {
    MaterialShapeDrawable layer = null;
    LayerDrawable ripple = layerDrawable;
    if (ripple != null) {
      int layerCount = ripple.getNumberOfLayers();
      if (layerCount > 0) {
        Drawable inset = ripple.getDrawable(0);
        LayerDrawable layers = ((LayerDrawable) ((InsetDrawable) inset).getDrawable());
        // layer 0 is the surface stroke drawable, layer 1 the background drawable
        int index = inner ? 0 : 1;

        Drawable drawable = layers.getDrawable(index);
        layer = (MaterialShapeDrawable) drawable;
      }
    }

    return layer;
  }

  public final MaterialShapeDrawable getInnerDrawable() {
    return getDrawableLayer(true);
  }

  /**
   * Reapplies the current stroke width and colors without rebuilding the drawables; the surface
   * stroke is refreshed only when the background layer exists too.
   */
  public final void updateColors() {
    MaterialShapeDrawable background = getBackgroundDrawable();
    MaterialShapeDrawable inner = getInnerDrawable();
    if (background != null) {
      background.setStroke(strokeWidth, strokeColor);
      if (inner != null) {
        int surfaceColor;
        if (useSurfaceColor) {
          surfaceColor = MaterialColors.getColor(button, R.attr.colorSurface);
        } else {
          surfaceColor = 0;
        }

        inner.setStroke(strokeWidth, surfaceColor);
      }
    }

  }
}
