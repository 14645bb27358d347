// Stand-in for the ads SDK's interstitial load callback: a() failed, b() loaded.
package g2;

public abstract class b_2 {
  public void a(y1.i_2 loadAdError) {
  }

  public void b(Object interstitialAd) {
  }
}
