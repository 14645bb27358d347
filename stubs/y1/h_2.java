// Stand-in for the ads SDK's full screen content callback: a() dismissed, b() failed to show,
// c() shown.
package y1;

public abstract class h_2 {
  public void a() {
  }

  public void b(a_2 adError) {
  }

  public void c() {
  }
}
