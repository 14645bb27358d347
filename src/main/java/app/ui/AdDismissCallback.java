/*
 * Clears MainActivity's interstitialAd reference from three callbacks, and AdLoadCallback
 * registers this on each loaded ad. a and b also dismiss the progress dialog, while c leaves it
 * showing.
 */
package app.ui;

public class AdDismissCallback extends y1.h_2 {

  public final AdLoadCallback owner;

  public AdDismissCallback(AdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void a() {
    owner.activity.interstitialAd = null;
    owner.activity.progressDialog.dismiss();
  }

  @Override
  public void b(y1.a_2 adError) {
    owner.activity.interstitialAd = null;
    owner.activity.progressDialog.dismiss();
  }

  @Override
  public void c() {
    owner.activity.interstitialAd = null;
  }
}
