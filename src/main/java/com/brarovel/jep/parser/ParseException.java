package com.brarovel.jep.parser;

/**
 * This exception is thrown when parse errors are encountered.
 */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Default Constructor
	 */
	public ParseException() { }

/**
	 * Constructor with message.
	 *@param message message to include with parse exception
	 */
	public ParseException(String message) {
		super(message);
	}

	/**
	 * This is the last token that has been consumed successfully.  If
	 * this object has been created due to a parse error, the token
	 * following this token will (therefore) be the first error token.
	 */
	public Token currentToken;

	/**
	 * Each entry in this array is an array of integers.  Each array
	 * of integers represents a sequence of tokens (by their ordinal
	 * values) that is expected at this point of the parse.
	 */
	public int[][] expectedTokenSequences;

	/**
	 * The token images used to describe the tokens in the message.
	 */
	public String[] tokenImage;

	/**
	 * Constructor.
	 *@param currentTokenVal current token value
	 *@param expectedTokenSequencesVal expected token sequences
	 *@param tokenImageVal token image
	 */
	public ParseException(Token currentTokenVal,
			int[][] expectedTokenSequencesVal,
			String[] tokenImageVal
	) {
		// The message is built from the constructor arguments, because super must run before the
		// fields are assigned.
		super(buildMessage(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	/**
	 * The end of line string for this machine.
	 */
	protected String eol = System.getProperty("line.separator", "\n");

	/**
	 * The message lists the tokens found, then each expected sequence on its own indented line.
	 */
	private static String buildMessage(Token currentTokenVal,
			int[][] expectedTokenSequencesVal,
			String[] tokenImageVal) {
		StringBuffer expected = new StringBuffer();
		String eol = System.getProperty("line.separator", "\n");
		int maxSize = 0;
		// maxSize is the length of the longest expected sequence, and that many found tokens are
		// shown.
		for (int i = 0; i < expectedTokenSequencesVal.length; i++) {
			if (maxSize < expectedTokenSequencesVal[i].length) {
				maxSize = expectedTokenSequencesVal[i].length;
			}
			for (int j = 0; j < expectedTokenSequencesVal[i].length; j++) {
				expected.append(tokenImageVal[expectedTokenSequencesVal[i][j]]).append(' ');
			}
			// A sequence not ending in kind 0 gets "..." to show that more input could follow.
			// Kind 0 is where the token loop below stops.
			if (expectedTokenSequencesVal[i][expectedTokenSequencesVal[i].length - 1] != 0) {
				expected.append("...");
			}
			expected.append(eol).append("    ");
		}
		String retval = "Encountered \"";
		// Reporting starts at currentToken.next, the first unconsumed token, so currentToken and
		// its next must be non-null.
		Token tok = currentTokenVal.next;
		for (int i = 0; i < maxSize; i++) {
			if (i != 0) retval += " ";
			if (tok.kind == 0) {
				retval += tokenImageVal[0];
				break;
			}
			// Each token is shown as its kind image followed by its escaped text in quotes.
			retval += " " + tokenImageVal[tok.kind];
			retval += " \"";
			retval += add_escapes(tok.image);
			retval += " \"";
			tok = tok.next;
		}
		retval += "\" at line " + currentTokenVal.next.beginLine + ", column " + currentTokenVal.next.beginColumn;
		retval += "." + eol;
		if (expectedTokenSequencesVal.length == 1) {
			retval += "Was expecting:" + eol + "    ";
		} else {
			retval += "Was expecting one of:" + eol + "    ";
		}
		retval += expected.toString();
		return retval;
	}

	/**
	 * Used to convert raw characters to their escaped version
	 * when these raw version cannot be used as part of an ASCII
	 * string literal.
	 */
	static String add_escapes(String str) {
		StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i))
			{
			// NUL characters are dropped from the output.
			case 0 :
				continue;
			case '\b':
				retval.append("\\b");
				continue;
			case '\t':
				retval.append("\\t");
				continue;
			case '\n':
				retval.append("\\n");
				continue;
			case '\f':
				retval.append("\\f");
				continue;
			case '\r':
				retval.append("\\r");
				continue;
			case '\"':
				retval.append("\\\"");
				continue;
			case '\'':
				retval.append("\\\'");
				continue;
			case '\\':
				retval.append("\\\\");
				continue;
			default:
				if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
					String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u" + s.substring(s.length() - 4, s.length()));
				} else {
					retval.append(ch);
				}
				continue;
			}
		}
		return retval.toString();
	}

}
