// Stand-in for the ads SDK's interstitial ad: it loads a blank ad at once, with no network, and
// shows it as a blank full screen dialog that the user closes.
package g2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
  public y1.h_2 callback;

  public static void a(Context context, String adUnitId, y1.d_2 request, final b_2 loadCallback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        loadCallback.b(new a_2());
      }
    });
  }

  public void b(y1.h_2 callback) {
    this.callback = callback;
  }

  public void d(Activity activity) {
    Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        callback.a();
      }
    });
    ad.show();
    callback.c();
  }
}
