// Stand-in for the ads SDK's helper objects that its initialization creates.
package x2;

import android.content.Context;

import com.google.android.gms.internal.ads.n0_2;

public class bw0 {
  public static bw0 f;

  public bw0(int size) {
  }

  public bw0(n0_2 manager) {
  }

  public void h(Context context, Object options) {
  }
}
