/*
 * AdLoadCallback posts this to end the minimum wait: it dismisses MainActivity's progress dialog,
 * then calls d on the stored interstitialAd with the activity.
 */
package app.ui;

import talderio.converter.MainActivity;

public class DelayedAdShowRunnable implements Runnable {

  public final AdLoadCallback owner;

  public DelayedAdShowRunnable(AdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.progressDialog.dismiss();
    MainActivity activity = owner.activity;
    activity.interstitialAd.d(activity);
  }

}
