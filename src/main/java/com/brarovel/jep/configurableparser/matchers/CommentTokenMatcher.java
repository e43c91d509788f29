/*
 * Recognises comments at the start of the input with regular expressions. It builds a plain
 * comment token, or a multi-line token carrying the end text when the comment is still open at the
 * end of the line. Because . does not match line ends by default, every pattern stops at the end
 * of the line.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.CommentToken;
import com.brarovel.jep.configurableparser.tokens.MultiLineToken;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Matches comments. The multi-line form matches the start of a comment whose end is on a later
 * line.
 */
public class CommentTokenMatcher extends RegExpTokenMatcher {
	private static final long serialVersionUID = 300L;

	/** End text of a multi-line comment, null for comments on one line. */
	private final String end;

	public CommentTokenMatcher(String regex, String end) {
		super(regex);
		this.end = end;
	}

	/** # to the end of the line. */
	public static CommentTokenMatcher hashCommentMatcher() {
		return new CommentTokenMatcher("#.*", null);
	}

	/** /* ... *&#47; on one line. */
	public static CommentTokenMatcher slashStarCommentMatcher() {
		return new CommentTokenMatcher("/\\*.*?\\*/", null);
	}

	/** /* up to the end of the line, the comment ending on a later line. */
	public static CommentTokenMatcher multiLineSlashStarCommentMatcher() {
		return new CommentTokenMatcher("/\\*.*", "*/");
	}

	/** // to the end of the line. */
	public static CommentTokenMatcher slashSlashCommentMatcher() {
		return new CommentTokenMatcher("//.*", null);
	}

	@Override
	public Token buildToken(String matched) {
		return end == null ? new CommentToken(matched) : new MultiLineToken(matched, end);
	}

	public void init(Jep jep) {
	}
}
