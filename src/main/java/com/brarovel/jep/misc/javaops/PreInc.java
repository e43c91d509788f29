package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Variable;

import unnamed.Node;

/**
 * Increments the variable value by one and returns the new value
 */
public class PreInc extends AbstractInc {
	/**
	 * With x = 5, ++x sets x to 6.0 and returns 6.0.
	 */
	private static final long serialVersionUID = 300L;

	public PreInc() {
		super();
	}

	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		Variable v = getVar(node);
		// The new value is computed first and is both stored and returned.
		double d = getVal(v)+1;
		v.setValue(d);
		return d;
		
	}
}
