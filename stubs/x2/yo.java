// Stand-in for the ads SDK's flags: initialization is available in every session.
package x2;

import android.content.Context;

public class yo {
  public static final to<Boolean> i3 = new to<>(true);

  public static void a(Context context) {
  }
}
