package com.brarovel.jep.standard;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.walkers.PostfixEvaluator;

import lombok.SneakyThrows;

import unnamed.Node;

/**
 * The standard evaluator: the stack based PostfixEvaluator, which walks the tree without
 * recursion and lets EvaluatingFunctions evaluate their own arguments. Arithmetic failures
 * of the commands, such as a BigDecimal division by zero, are reported as EvaluationException.
 */
public class FastEvaluator extends PostfixEvaluator {
	private static final long serialVersionUID = 300L;

	@Override
	@SneakyThrows
	public Object evaluate(Node n) {
		try {
			return super.evaluate(n);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e.getMessage());
		}
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new FastEvaluator();
	}
}
