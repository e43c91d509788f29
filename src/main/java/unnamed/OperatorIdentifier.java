package unnamed;

/**
 * Operator key of the Java operator table.
 */
public interface OperatorIdentifier extends OperatorKey {
}
