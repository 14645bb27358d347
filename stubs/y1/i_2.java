// Stand-in for the ads SDK's error of a failed ad load.
package y1;

public class i_2 extends a_2 {
}
