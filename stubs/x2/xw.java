// Stand-in for the ads SDK's adapter creator.
package x2;

public class xw {
}
