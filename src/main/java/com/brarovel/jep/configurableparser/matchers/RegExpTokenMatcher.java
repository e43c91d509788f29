/*
 * Matches a compiled pattern against the input and hands the matched text to the subclass, which
 * builds the token or rejects it.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Token matcher for tokens described by a regular expression that must match at the start of
 * the input; subclasses turn the matched text into a token.
 */
public abstract class RegExpTokenMatcher implements TokenMatcher {
	private static final long serialVersionUID = 300L;

	protected Pattern pattern;

	public RegExpTokenMatcher(String regex) {
		this(Pattern.compile(regex));
	}

	public RegExpTokenMatcher(Pattern pattern) {
		this.pattern = pattern;
	}

	/** Makes the token for the matched text; null rejects it. */
	public abstract Token buildToken(String matched);

	public Token match(String s) throws ParseException {
		Matcher m = pattern.matcher(s);
		// lookingAt anchors the match at the start but not at the end, so \s+ on "  x" matches the
		// two spaces and leaves x.
		return m.lookingAt() ? buildToken(m.group()) : null;
	}
}
