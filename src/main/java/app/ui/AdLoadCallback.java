/*
 * Receives the ad-load outcome for MainActivity. On failure it clears interstitialAd and dismisses
 * the dialog. On success it stores the ad, attaches an AdDismissCallback and calls d on it, either
 * at once or after a delay through DelayedAdShowRunnable.
 */
package app.ui;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import talderio.converter.MainActivity;

public class AdLoadCallback extends g2.b_2 {

  public final MainActivity activity;

  public AdLoadCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(y1.i_2 loadAdError) {
    activity.interstitialAd = null;
    activity.progressDialog.dismiss();
  }

  @Override
  public void b(Object o) {
    g2.a_2 interstitialAd = (g2.a_2) o;
    activity.interstitialAd = interstitialAd;
    interstitialAd.b(new AdDismissCallback(this));

    // Keep the loading dialog up for at least three seconds before the ad is shown
    long diff = System.currentTimeMillis() - activity.lastAdTime;
    // toSeconds truncates: 1200 ms since lastAdTime gives 1, so the post waits (3 - 1) * 1000 =
    // 2000 ms, 3200 ms in total.
    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
    long extraDelay = 3;
    if (seconds < extraDelay) {
      activity.handler = new Handler();
      activity.handler.postDelayed(new DelayedAdShowRunnable(this), (extraDelay - seconds) * 1000);
    } else {
      activity.progressDialog.dismiss();
      activity.interstitialAd.d(activity);
    }
  }
}
