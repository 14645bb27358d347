// Stand-in for the ads SDK's feature flag, with its value.
package x2;

public class to<T> {
  public final T value;

  public to(T value) {
    this.value = value;
  }
}
