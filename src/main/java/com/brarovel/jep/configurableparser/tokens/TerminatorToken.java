/*
 * Token for a statement terminator; it answers false to every kind test.
 */
package com.brarovel.jep.configurableparser.tokens;

/** Ends a statement, such as ";". */
public class TerminatorToken extends Token {
	private static final long serialVersionUID = 300L;

	public TerminatorToken(String source) {
		super(source);
	}
}
