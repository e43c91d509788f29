/*
 * Recognises a fixed statement terminator with a literal prefix test; ; is the ready-made choice.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.TerminatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Matches the text that ends a statement.
 */
public class TerminatorTokenMatcher implements TokenMatcher {
	private static final long serialVersionUID = 300L;

	private final String terminator;

	public TerminatorTokenMatcher(String terminator) {
		this.terminator = terminator;
	}

	public static TerminatorTokenMatcher semiColonTerminatorMatcher() {
		return new TerminatorTokenMatcher(";");
	}

	public void init(Jep jep) {
	}

	public Token match(String input) {
		// Input ";x" gives a new token with source ";" and length 1, while "x;" gives null because
		// only the start is tested.
		return input.startsWith(terminator) ? new TerminatorToken(terminator) : null;
	}
}
