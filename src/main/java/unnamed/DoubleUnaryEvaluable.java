/*
 * Computes a double result from a single double input value.
 */
package unnamed;

public interface DoubleUnaryEvaluable {

    double evaluate(double value);
}
