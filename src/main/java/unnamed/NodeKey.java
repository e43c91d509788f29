package unnamed;

/**
 * Key of a node property (see Node.getProperty).
 */
public interface NodeKey {
}
