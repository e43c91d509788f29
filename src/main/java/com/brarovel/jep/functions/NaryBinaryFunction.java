package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * An n-ary function which is equivalent to repeated binary applications eg multiply
 * Overload eval(Object x, Object y) and evaluate(double x, double y) as necessary
 */
public abstract class NaryBinaryFunction extends PostfixMathCommand {

	public NaryBinaryFunction() {
		super(-1); // arguments num
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.PostfixMathCommand#checkNumberOfParameters(int)
	 */
	@Override
	public boolean checkNumberOfParameters(int n) {
		// At least two operands are required.
		return n>1;
	}

	/**
	 * Applies the binary eval repeatedly from left to right.
	 * 
	 * @param param the arguments
	 * @return the combined result
	 * @throws EvaluationException if a binary application fails
	 */
	public final Object eval(Object[] param) throws EvaluationException {
		// Folds left to right: a,b,c gives eval(eval(a,b),c).
		Object val = param[0];
		for(int i=1;i<param.length;++i) {
			val = eval(val,param[i]);
		}
        return val;
	}

	public abstract Object eval(Object x, Object y) throws EvaluationException;


    @SuppressWarnings("unchecked")
	@Override
	public final void run(Stack s) throws EvaluationException
    {
    	// The last operand is on top of the stack, so this folds from the right: a,b,c gives
    	// eval(a,eval(b,c)). That matches eval(Object[]) only when the operation is associative.
    	Object val = s.pop();
    	for(int i=1;i<curNumberOfParameters;++i) {
    		val = eval(s.pop(),val);
    	}
    	s.push(val);
    }

	private static final long serialVersionUID = 330L;
}
