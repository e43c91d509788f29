/*
 * Returns the character count of its single operand after asString converts it to text, autoboxed
 * to an Integer.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UnaryFunction;

public class Length extends UnaryFunction {

	/** svuid */
	private static final long serialVersionUID = 330L;

	public Length() {
		super();
	}

	@Override
	public Object eval (Object o1) throws IllegalParameterException {
		return asString(0,o1).length();
	}
}
