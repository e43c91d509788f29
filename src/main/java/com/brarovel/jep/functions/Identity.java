/*
 * Returns its single argument unchanged, as the same object of whatever type.
 */
package com.brarovel.jep.functions;

/**
 * Identity function
 */
public class Identity extends UnaryFunction {

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.UnaryFunction#eval
	 * (java.lang.Object)
	 */
	@Override
	public Object eval(Object param) {
		return param;
	}
	
	private static final long serialVersionUID = 330L;
}
