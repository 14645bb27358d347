// Stand-in for the ads SDK's logger.
package x0;

import android.util.Log;

public class i_2 {
  public static void t(String message) {
    Log.i("Ads", message);
  }

  public static void B(String message, Throwable error) {
    Log.e("Ads", message, error);
  }
}
