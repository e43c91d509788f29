/*
 * Makes PostfixEvaluator the standard evaluator. getLightWeightInstance builds a new instance on
 * each call, so every copy gets its own evaluator rather than sharing this one.
 */
package com.brarovel.jep.standard;

import com.brarovel.jep.JepComponent;
import com.brarovel.jep.walkers.PostfixEvaluator;

/**
 * The standard evaluator: the stack based PostfixEvaluator, which walks the tree without
 * recursion and lets EvaluatingFunctions evaluate their own arguments.
 */
public class FastEvaluator extends PostfixEvaluator {
	private static final long serialVersionUID = 300L;

	@Override
	public JepComponent getLightWeightInstance() {
		return new FastEvaluator();
	}
}
