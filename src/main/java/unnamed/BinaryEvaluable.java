/*
 * Computes a double from two double operands, left and right.
 */
package unnamed;

public interface BinaryEvaluable {

    double evaluate(double left, double right);
}
