package unnamed;

/**
 * Operator key of operators an application adds to an operator table.
 */
public interface OperatorId extends OperatorKey {
}
