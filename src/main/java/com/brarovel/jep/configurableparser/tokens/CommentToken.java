/*
 * Token for comment text; it reports itself as a comment and adds nothing else.
 */
package com.brarovel.jep.configurableparser.tokens;

/** A comment, dropped by the white space and comment filter. */
public class CommentToken extends Token {
	private static final long serialVersionUID = 300L;

	public CommentToken(String source) {
		super(source);
	}

	@Override public boolean isComment() { return true; }
}
