// Stand-in for the ads SDK's initialization status.
package c2;

public class b_2 {
}
