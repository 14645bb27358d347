// Stand-in for the ads SDK's flag reader: each flag reads its value.
package x2;

public class nl {
  public static final nl d = new nl();
  public final nl c = this;

  public <T> T a(to<T> flag) {
    return flag.value;
  }
}
