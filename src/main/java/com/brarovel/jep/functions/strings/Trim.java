/*
 * Converts its single operand to text with asString and returns it without leading and trailing
 * characters up to U+0020, per String.trim.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UnaryFunction;

public class Trim extends UnaryFunction {

	/** svuid */
	private static final long serialVersionUID = 330L;

	public Trim() {
		super();
	}

	@Override
	public Object eval(Object o) throws IllegalParameterException {
		return asString(0,o).trim();
	}
}
