/*
 * Converts its single operand to text with asString and returns String.toLowerCase of it, which
 * follows the default locale.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UnaryFunction;

public class LowerCase extends UnaryFunction {

	/** svuid */
	private static final long serialVersionUID = 330L;

	public LowerCase() {
		super();
	}
	
	@Override
	public Object eval(Object o) throws IllegalParameterException {
		return asString(0,o).toLowerCase();
	}
}
