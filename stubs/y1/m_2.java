// Stand-in for the ads SDK's request configuration.
package y1;

import java.util.List;

public class m_2 {
  public m_2(int childDirected, int underAge, String maxRating, List<String> testDevices) {
  }
}
