// Stand-in for the ads SDK's task that tells a listener that initialization is complete.
package f2;

import com.google.android.gms.internal.ads.n0_2;

public class f_2 implements Runnable {
  public final c2.c_2 listener;

  public f_2(n0_2 manager, c2.c_2 listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.a(new c2.b_2());
  }
}
