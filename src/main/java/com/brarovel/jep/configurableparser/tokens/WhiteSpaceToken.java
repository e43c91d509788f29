/*
 * Token for white space; only its kind test differs from the base token.
 */
package com.brarovel.jep.configurableparser.tokens;

/** Spaces, tabs and line ends. */
public class WhiteSpaceToken extends Token {
	private static final long serialVersionUID = 300L;

	public WhiteSpaceToken(String source) {
		super(source);
	}

	@Override public boolean isWhiteSpace() { return true; }
}
