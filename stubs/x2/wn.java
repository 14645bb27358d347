// Stand-in for the ads SDK's initialization listener of its service.
package x2;

import com.google.android.gms.internal.ads.n0_2;

public class wn {
  public wn(n0_2 manager) {
  }
}
