package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Postfix operator implementing left bitwise shift (<<).
 */
public class LShift extends PostfixMathCommand {
	
	/** svuid */
	private static final long serialVersionUID = 300L;

	/**
	 * Constructor.
	 */
	public LShift()
	{
		super(2);
	}

	/**
	 * pop parameters and calculate pops the last two parameters
	 * and pushes their shift to the parser stack
	 */
	@Override
	public void run(Stack<Object> aStack)
	throws EvaluationException
	{
		// The right operand is popped first because it is on top of the stack.
		Object p2 = aStack.pop();
		Object p1 = aStack.pop();
		if(!(p2 instanceof Number) || !(p1 instanceof Number) ) {
			throw new EvaluationException("Both arguments must implement Number, "+
					"they are "+p1+" ("+p1.getClass().getSimpleName()+"), "+
					p2+" ("+p2.getClass().getSimpleName()+")");
		}
		int br = ((Number)p2).intValue();
		int bl = ((Number)p1).intValue();
		// Both operands narrow to int and only the count's low five bits are used, so 1 << 33
		// gives 2.
		aStack.push(bl << br);
	}

}
