/*
 * Unary function that returns null for a null argument and otherwise returns whatever the wrapped
 * function's eval gives.
 */
package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Wrapper for unary functions that checks and propagates nulls.
 */
public class NullWrapperUnary extends UnaryFunction {

	private static final long serialVersionUID = 331L;
	UnaryFunction fun;
	
	public NullWrapperUnary(UnaryFunction fun) {
		this.fun=fun;
	}
	
	@Override
	public Object eval(Object param) throws IllegalParameterException {
		return param==null ? null : fun.eval(param);
	}

}
