// Stand-in for the ads SDK's main thread handler.
package x2;

import android.os.Handler;
import android.os.Looper;

public class t30 {
  public static final Handler b = new Handler(Looper.getMainLooper());
}
