/*
 * Provides a one-argument factorial function for the expression evaluator: run pops the argument
 * from the evaluation stack and pushes an exact BigInteger product.
 */
package com.soltador.calculator.data;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.math.BigInteger;
import java.util.Stack;

public class Factorial extends PostfixMathCommand {
	private static final long serialVersionUID = -402417245959251425L;

	public Factorial(){
		super();
		numberOfParameters = 1;
	}
	
	@Override
	public void run(Stack stack) throws EvaluationException {
		checkStack(stack);
		Object param = stack.pop();
		stack.push(factorial(param));
	}
	
	public Object factorial(Object param) throws EvaluationException {
		if (!(param instanceof Number))
			throw new EvaluationException("Invalid parameter type");
		// longValue truncates, so 3.7 is treated as 3, and any n below 1 skips the loop and yields
		// 1.
		return factorial(((Number)param).longValue());
	}
	
	public static BigInteger factorial(long n) {
        BigInteger result = BigInteger.ONE;

        for (int i = 1; i <= n; i++)
        	result = result.multiply(BigInteger.valueOf(i));

        return result;
    }
	
}
