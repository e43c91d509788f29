package com.brarovel.jep;

import unnamed.Node;

/**
 * Defines the interface for evaluation facilities.
 * Implementations of this interface should evaluate the specified expression and return the result.
 *
 */
public interface Evaluator extends JepComponent {
	public Object eval(Node node) throws EvaluationException;

	/**
	 * Jep.evaluate calls this method, not eval, and only with a non-null node.
	 */
	public Object evaluate(Node node) throws EvaluationException;
}
