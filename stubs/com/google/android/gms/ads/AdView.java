// Stand-in for the ads SDK's banner view: loading shows a blank banner; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Loads the blank banner: the view takes a banner's height. */
  public void a(y1.d_2 request) {
    setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    requestLayout();
  }
}
