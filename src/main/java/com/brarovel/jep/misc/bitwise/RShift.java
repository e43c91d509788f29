package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Postfix operator implementing right bitwise shift (>>).
 */
public class RShift extends PostfixMathCommand {
	
	/** svuid */
	private static final long serialVersionUID = 300L;

	/**
	 * Constructor.
	 */
	public RShift()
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
		// The shift keeps the sign, so -8 >> 1 gives -4. Only the count's low five bits are used,
		// so 8 >> 33 gives 4.
		aStack.push(bl >> br);
	}

}
