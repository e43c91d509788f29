package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Variable;

import unnamed.Node;

/**
 * Increments the variable value by one and returns the old value
 * 
 */
public class PostInc extends AbstractInc {

	/**
	 * With x = 5, x++ returns 5.0 and leaves x at 6.0.
	 */
	private static final long serialVersionUID = 300L;

	public PostInc() {
		super();
	}

	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		// The value is read before the variable is changed, so the old value is returned.
		Variable v = getVar(node);
		double d = getVal(v);
		v.setValue(d+1);
		return d;
	}
}
