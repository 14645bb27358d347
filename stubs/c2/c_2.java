// Stand-in for the ads SDK's initialization listener.
package c2;

public interface c_2 {
  void a(b_2 initializationStatus);
}
