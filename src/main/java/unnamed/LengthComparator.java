package unnamed;

import java.util.Comparator;

/**
 * Sorts strings by length, longest first, then in descending alphabetical
 * order.
 */
public final class LengthComparator implements Comparator {

  public LengthComparator() {

  }

  @Override
  public final int compare(Object obj, Object obj1) {
    int result = 0;
    String s = (String) obj;
    String s1 = (String) obj1;
    if (s != null && s1 != null) {
      if (s.length() > s1.length()) {
        result = -1;
      } else if (s.length() < s1.length()) {
        result = 1;
      } else {
        // sort alphabetically in descending order
        result = s.compareTo(s1) * -1;
      }
    }
    return result;
  }
}
