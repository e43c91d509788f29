package unnamed;

/**
 * Key under which an operator table holds an operator.
 */
public interface OperatorKey {
}
