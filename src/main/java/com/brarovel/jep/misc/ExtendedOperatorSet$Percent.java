package com.brarovel.jep.misc;

import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Postfix operator implementing the mathematical function percent.
 */
class ExtendedOperatorSet$Percent extends PostfixMathCommand {
	
	/** svuid */
	private static final long serialVersionUID = 300L;

	public ExtendedOperatorSet$Percent() {
		super();
		numberOfParameters = 1;
	}
	
	/**
	 * divides the parameter by 100
	 */
	@Override
	public void run(Stack<Object> aStack) {
		// Any Number is widened to double, so the result is always a Double. 50 gives 0.5.
		double p0 = ((Number)aStack.pop()).doubleValue();
		aStack.push(p0/100.0);
	}
}
