/*
 * set receives the evaluator, the node being assigned and the new value; failures surface as
 * EvaluationException.
 */
package unnamed;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;

/**
 * A function whose node can be assigned to, such as an element access.
 */
public interface LValue {

    void set(Evaluator ev, Node node, Object value) throws EvaluationException;
}
