package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;

/**
 * Recognises one kind of token at the start of the input.
 */
public interface TokenMatcher extends Serializable {
	/** Used to initialise defaults etc. */
	void init(Jep jep);

	/**
	 * Returns the token the input starts with, or null if it does not start with one of this
	 * matcher's tokens.
	 */
	Token match(String input) throws ParseException;
}
