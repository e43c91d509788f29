/*
 * Token for a quoted string that keeps the source text as read, the resolved value, the quote
 * character and whether the value is reported with its quotes.
 */
package com.brarovel.jep.configurableparser.tokens;

/** A quoted string; value is the text between the quotes with escapes resolved. */
public class StringToken extends Token {
	private static final long serialVersionUID = 300L;

	private final String value;
	private final char delim;
	private final boolean includeQuotes;

	public StringToken(String source, String value, char delim, boolean includeQuotes) {
		super(source);
		this.value = value;
		this.delim = delim;
		this.includeQuotes = includeQuotes;
	}

	/** The value, with its quotes if the token keeps them. */
	public String getCompleteString() {
		// For example, the value ab with delimiter " gives "ab" when the quotes are kept.
		return includeQuotes ? delim + value + delim : value;
	}

	@Override public boolean isString() { return true; }
}
