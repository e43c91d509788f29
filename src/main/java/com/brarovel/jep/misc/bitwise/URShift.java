package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Postfix operator implementing unsigned right bitwise shift (>>>).
 */
public class URShift extends PostfixMathCommand {
	
	/** svuid */
	private static final long serialVersionUID = 300L;

	/**
	 * Constructor.
	 */
	public URShift()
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
		Object p2 = aStack.pop();
		Object p1 = aStack.pop();
		if(!(p2 instanceof Number) || !(p1 instanceof Number) ) {
			throw new EvaluationException("Both arguments must implement Number, "+
					"they are "+p1+" ("+p1.getClass().getSimpleName()+"), "+
					p2+" ("+p2.getClass().getSimpleName()+")");
		}
		int br = ((Number)p2).intValue();
		int bl = ((Number)p1).intValue();
		// The shift fills with zeros, so -1 >>> 28 gives 15. Operands narrow to int, and only the
		// count's low five bits are used.
		aStack.push(bl >>> br);
	}

}
