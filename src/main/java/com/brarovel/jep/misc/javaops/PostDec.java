package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Variable;

import unnamed.Node;

/**
 *
 * Returns the value of the variable and then decrements the variable value by one.
 */
public class PostDec extends AbstractInc {
	/**
	 * With x = 5, x-- returns 5.0 and leaves x at 4.0.
	 */
	private static final long serialVersionUID = 300L;

	public PostDec() {
		super();
	}

	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		// The value is read before the variable is changed, so the old value is returned.
		Variable v = getVar(node);
		double d = getVal(v);
		v.setValue(d-1);
		return d;
	}
}
