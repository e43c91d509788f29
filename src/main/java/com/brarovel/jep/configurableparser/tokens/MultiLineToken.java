/*
 * Builds up a comment that spans lines: its text starts with the opening line and gains a line end
 * plus each further line passed to match.
 */
package com.brarovel.jep.configurableparser.tokens;

/**
 * The start of a comment that goes on over further lines until its end text. The tokenizer
 * feeds it the following lines through match.
 */
public class MultiLineToken extends Token {
	private static final long serialVersionUID = 300L;

	private final String end;
	private final StringBuilder text;

	public MultiLineToken(String start, String end) {
		super(start);
		this.end = end;
		text = new StringBuilder(start);
	}

	/**
	 * Takes the next line. Returns null while the end is not found, else a token whose length is
	 * the number of characters of the line that belong to this one.
	 */
	public Token match(String nextLine) {
		text.append('\n');
		int i = nextLine.indexOf(end);
		if (i < 0) {
			text.append(nextLine);
			return null;
		}
		String part = nextLine.substring(0, i + end.length());
		text.append(part);
		return new CommentToken(part);
	}

	/** The whole comment read so far. */
	public Token getCompleteToken() {
		return new CommentToken(text.toString());
	}

	@Override public boolean isComment() { return true; }
}
