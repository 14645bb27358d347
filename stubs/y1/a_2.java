// Stand-in for the ads SDK's ad error.
package y1;

public class a_2 {
}
