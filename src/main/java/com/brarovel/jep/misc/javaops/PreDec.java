package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Variable;

import unnamed.Node;

/**
 * Decrements the variable value by one and returns the new value
 */
public class PreDec extends AbstractInc {
	/**
	 * With x = 5, --x sets x to 4.0 and returns 4.0.
	 */
	private static final long serialVersionUID = 300L;

	public PreDec() {
		super();
	}

	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		Variable v = getVar(node);
		// The new value is computed first and is both stored and returned.
		double d = getVal(v)-1;
		v.setValue(d);
		return d;
	}
}
