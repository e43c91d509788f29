/*
 * Token for a variable name; like a function name, it can follow a value in an implicit
 * multiplication.
 */
package com.brarovel.jep.configurableparser.tokens;

/** A variable name. */
public class IdentifierToken extends Token {
	private static final long serialVersionUID = 300L;

	public IdentifierToken(String name) {
		super(name);
	}

	@Override public boolean isIdentifier() { return true; }
	@Override public boolean isImplicitMulRhs() { return true; }
}
