package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Postfix operator implementing bitwise complement (~).
 */
public class BitComp extends PostfixMathCommand {
	
	/** svuid */
	private static final long serialVersionUID = 300L;

	/**
	 * Constructor.
	 */
	public BitComp()
	{
		super(1);
	}

	/**
	 * pop parameters and calculate pops the last parameter
	 * and pushes its bitwise complement to the parser stack
	 */
	@Override
	public void run(Stack<Object> aStack)
	throws EvaluationException
	{
		Object p = aStack.pop();
		if(!(p instanceof Number) ) {
			throw new EvaluationException("Arguments must implement Number, "+
					"it is "+p+" ("+p.getClass().getSimpleName()+")");
		}
		// Narrowed to int first, so ~5 gives -6 and ~2.7 gives -3. The result is always an
		// Integer.
		int bit = ((Number)p).intValue();
		aStack.push(~bit);
	}

}
