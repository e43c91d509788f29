package unnamed;

/**
 * Immutable pair compared by value: equals checks both members with their own equals and hashCode
 * XORs their hashes, so neither member may be null for either call.
 */
public final class Pair {
  public final Object first;
  public final Object second;

  public Pair(Object obj, Object obj1) {
    first = obj;
    second = obj1;
  }

  public final int hashCode() {
    return first.hashCode() ^ second.hashCode();
  }

  public final boolean equals(Object obj) {
    boolean flag = false;
    if (obj != null && (obj instanceof Pair)) {
      obj = (Pair) obj;
      if (first.equals(((Pair) obj).first) && second.equals(((Pair) obj).second)) {
        flag = true;
      }
    }
    return flag;
  }
}
