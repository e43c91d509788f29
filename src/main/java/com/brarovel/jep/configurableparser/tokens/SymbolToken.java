/*
 * Token for punctuation; it answers false to every kind test and can start an implicit
 * multiplication operand only after setRhsImpMul(true).
 */
package com.brarovel.jep.configurableparser.tokens;

/** Punctuation such as brackets and commas. */
public class SymbolToken extends Token {
	private static final long serialVersionUID = 300L;

	private boolean rhsImpMul = false;

	public SymbolToken(String symbol) {
		super(symbol);
	}

	/** Marks the symbol as one that can start the right operand of an implicit multiplication. */
	public void setRhsImpMul(boolean rhsImpMul) {
		this.rhsImpMul = rhsImpMul;
	}

	@Override public boolean isImplicitMulRhs() { return rhsImpMul; }
}
