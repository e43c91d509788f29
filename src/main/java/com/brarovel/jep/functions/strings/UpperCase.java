/*
 * Converts its single operand to text with asString and returns String.toUpperCase of it, which
 * follows the default locale.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Post fix operator implementing the mathematical function uppercase.
 */
public class UpperCase extends UnaryFunction {

	/** svuid */
	private static final long serialVersionUID = 330L;

	public UpperCase() {
		super();
	}
	
	@Override
	public Object eval(Object o) throws IllegalParameterException {
		// Example: an operand "abc" gives "ABC".
		return asString(0,o).toUpperCase();
	}
}
