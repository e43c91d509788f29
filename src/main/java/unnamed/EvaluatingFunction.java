/*
 * A single hook that receives the node and the evaluator and returns the computed value.
 */
package unnamed;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;

/**
 * A function that evaluates its node's children itself (lazily, or to assign to them) instead of
 * taking their values from the stack.
 */
public interface EvaluatingFunction {

    Object evaluate(Node node, Evaluator ev) throws EvaluationException;
}
