package com.brarovel.jep.misc;

import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Postfix operator implementing the mathematical function factorial.
 */
public class ExtendedOperatorSet$Factorial extends PostfixMathCommand {

	/** svuid */
	private static final long serialVersionUID = 300L;

	public ExtendedOperatorSet$Factorial() {
		numberOfParameters = 1;
	}

	@Override
	public void run(Stack<Object> stack) {
		// The argument is truncated to long, so 3.7 gives 6. Inputs below 2 give 1, and above 20
		// the product overflows.
		long p1 = ((Number)stack.pop()).longValue();
		long result = 1;
		for (long i = 2; i <= p1; ++i) {
		   result *= i;
		}
		stack.push(result);
	}
}
