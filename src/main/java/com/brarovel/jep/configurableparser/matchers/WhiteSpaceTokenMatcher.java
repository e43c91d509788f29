/*
 * Wraps each run of white space matched at the start of the input in a white space token.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.configurableparser.tokens.WhiteSpaceToken;

/**
 * Matches a run of white space.
 */
public class WhiteSpaceTokenMatcher extends RegExpTokenMatcher {
	private static final long serialVersionUID = 300L;

	public WhiteSpaceTokenMatcher(String regex) {
		super(regex);
	}

	public static WhiteSpaceTokenMatcher defaultWhiteSpaceTokenMatcher() {
		return new WhiteSpaceTokenMatcher("\\s+");
	}

	@Override
	public Token buildToken(String matched) {
		return new WhiteSpaceToken(matched);
	}

	/**
	 * Needs nothing from the Jep instance, because the pattern is fixed at construction.
	 */
	public void init(Jep jep) {
	}
}
