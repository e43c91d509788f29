/*
 * Token for a function name that carries the command found for it; it can start the right operand
 * of an implicit multiplication, as in 2sin(x).
 */
package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.PostfixMathCommandI;

/** A name found in the function table. */
public class FunctionToken extends Token {
	private static final long serialVersionUID = 300L;

	private final PostfixMathCommandI pfmc;

	public FunctionToken(String name, PostfixMathCommandI pfmc) {
		super(name);
		this.pfmc = pfmc;
	}

	public PostfixMathCommandI getPfmc() { return pfmc; }

	@Override public boolean isFunction() { return true; }
	@Override public boolean isImplicitMulRhs() { return true; }
}
