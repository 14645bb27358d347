package app.button;

import a4.f_2;
import a4.i_2;
import a4.m_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

import k0.o_2;
import k0.r_2;

import talderio.converter.R;

public class MaterialButtonHelper {
  public boolean useSurfaceColor = false;
  public final MaterialButton button;
  public i_2 shapeAppearance;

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
  public LayerDrawable layerDrawable;

  public boolean initialized = false;
  public boolean animating = false;

  public final void updatePadding(int top, int bottom) {
    View view = button;
    WeakHashMap<View, r_2> animatorMap = o_2.a;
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
    f_2 backgroundDrawable = new f_2(shapeAppearance);
    backgroundDrawable.n(materialButton.getContext());
    backgroundDrawable.setTintList(tintList);
    PorterDuff.Mode mode = tintMode;
    if (mode != null) {
      backgroundDrawable.setTintMode(mode);
    }

    backgroundDrawable.s(strokeWidth, strokeColor);
    f_2 surfaceDrawable = new f_2(shapeAppearance);
    surfaceDrawable.setTint(0);
    int surfaceColor = useSurfaceColor ? f.a_2.c(materialButton, R.attr.colorSurface) : 0;
    surfaceDrawable.r(strokeWidth, surfaceColor);
    f_2 maskDrawable = new f_2(shapeAppearance);
    rippleMask = maskDrawable;
    maskDrawable.setTint(-1);
    ColorStateList rippleColors = y3.a_2.b(rippleColor);
    Drawable[] layers = new Drawable[2];
    layers[0] = surfaceDrawable;
    layers[1] = backgroundDrawable;
    LayerDrawable layerList = new LayerDrawable(layers);
    int left = insetLeft;
    int top = insetTop;
    int right = insetRight;
    int bottom = insetBottom;
    Drawable mask = rippleMask;
    InsetDrawable insetDrawable = new InsetDrawable(layerList, left, top, right, bottom);
    RippleDrawable ripple = new RippleDrawable(rippleColors, insetDrawable, mask);
    layerDrawable = ripple;
    button.setInternalBackground(ripple);
    f_2 background = getBackgroundDrawable();
    if (background != null) {
      background.o(elevation);
    }

  }

  public MaterialButtonHelper(MaterialButton button, i_2 shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  public void setShapeAppearance(i_2 shapeAppearance1) {
    shapeAppearance = shapeAppearance1;
    if (getBackgroundDrawable() != null) {
      f_2 background = getBackgroundDrawable();
      background.d.a = shapeAppearance1;
      background.invalidateSelf();
    }

    if (getInnerDrawable() != null) {
      f_2 inner = getInnerDrawable();
      inner.d.a = shapeAppearance1;
      inner.invalidateSelf();
    }

    if (getShapeDrawable() != null) {
      getShapeDrawable().setShapeAppearanceModel(shapeAppearance1);
    }
  }

  public m_2 getShapeDrawable() {
    m_2 shapeDrawable = null;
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

        shapeDrawable = (m_2) drawable;
      }
    }

    return shapeDrawable;
  }

  public f_2 getBackgroundDrawable() {
    return getDrawableLayer(false);
  }

  public final f_2 getDrawableLayer(boolean bool) {
    f_2 layer = null;
    LayerDrawable ripple = layerDrawable;
    if (ripple != null) {
      int layerCount = ripple.getNumberOfLayers();
      if (layerCount > 0) {
        Drawable inset = ripple.getDrawable(0);
        LayerDrawable layers = ((LayerDrawable) ((InsetDrawable) inset).getDrawable());
        // layer 0 is the surface stroke drawable, layer 1 the background drawable
        int index = bool ? 0 : 1;

        Drawable drawable = layers.getDrawable(index);
        layer = (f_2) drawable;
      }
    }

    return layer;
  }

  public final f_2 getInnerDrawable() {
    return getDrawableLayer(true);
  }

  public final void updateColors() {
    f_2 background = getBackgroundDrawable();
    f_2 inner = getInnerDrawable();
    if (background != null) {
      background.s(strokeWidth, strokeColor);
      if (inner != null) {
        int surfaceColor;
        if (useSurfaceColor) {
          surfaceColor = f.a_2.c(button, R.attr.colorSurface);
        } else {
          surfaceColor = 0;
        }

        inner.r(strokeWidth, surfaceColor);
      }
    }

  }
}
