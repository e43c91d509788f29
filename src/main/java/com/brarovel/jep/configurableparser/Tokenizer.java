package com.brarovel.jep.configurableparser;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;
import com.brarovel.jep.configurableparser.tokens.MultiLineToken;
import com.brarovel.jep.configurableparser.tokens.TerminatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.configurableparser.tokens.WhiteSpaceToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.TokenizerFactory;

/**
 * The tokenizer class is the work horse of the {@link ConfigurableParser}.
 * In essence it is just a list of {@link TokenMatcher}, which it tries
 * to iterate over matching tokens.
 */
public final class Tokenizer {

	/**
	 * The line separator for this system. Used when creating end of lines to
	 * pass to subsequent elements.
	 */
	private static final String lineSeparator = System.getProperty("line.separator", "\n");

	/**
	 * The List of tokens for analysis.
	 */
	protected List tokens;
	/**
	 * The column on the line currently being read from.
	 */
	protected int column = 0;

	/** 
	 * The line currently being read from.
	 */
	protected String line = null;

	/**
	 * The line number currently being read from.
	 */
	protected int lineNumber = 0;

	/**
	 * The end of file is signified by this token.
	 */
	private static final TerminatorToken endToken = new TerminatorToken("\4");

	/**
	 * Reader currently being read from.
	 */
	protected BufferedReader reader;

	/**
	 * The list of matchers which try to match tokens from the input.
	 */
	protected List matchers;

	/**
	 * Construct a tokeniser with the specified reader and the token matchers of the parser.
	 * 
	 * @param reader
	 * @param parser
	 */
	public Tokenizer(BufferedReader reader, ConfigurableParser parser) {
		// Holds the parser's live matcher list, so its order is the matching priority here.
		this.reader = reader;
		matchers = parser.getTokenMatchers();
	}

	/**
	 * Reads a multi line token. A {@link MultiLineToken} is a token which
	 * can span multiple lines. It is generally used for multi line comments.
	 * 
	 * <p>The member variables line, column, and lineNumber are modified as the
	 * token is constructed. Therefore, this method call should only occur after
	 * a complete token has been read.
	 * 
	 * @param mlt The initial multi line token. This is used to match the code that
	 *  terminations the sequence.
	 * @return The complete token.
	 * @throws ParseException If an unexpected end to the input is detected.
	 */
	private Token readMultiLineToken(MultiLineToken mlt) {
		try {
			Token token;
			token = mlt;
			// Position of the opening token, restored on the completed token. Reading goes
			// straight to the next line, so text after the opening on its line is not tokenized.
			int ln = token.getLineNumber();
			int col = token.getColumnNumber();

			do {
				try {
					line = reader.readLine();
					lineNumber++;
				} catch (IOException ioe) {
					ParseException px = new ParseException(ioe);
					px.setPosition(lineNumber, column + 1);
					throw px;
				}
				if (line == null) {
					throw new ParseException("Comment not closed", lineNumber, column + 1);
				}
				token = mlt.match(line);
			} while (token == null);

			// Tokenizing resumes after the closing text on the line where the token ended.
			column = token.getLength();
			Token rv = mlt.getCompleteToken();
			rv.setPosition(ln, col);
			return rv;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Matches the first token present in the input.
	 * 
	 * @param input The line containing the next token.
	 */
	private Token matchToken(String input) throws ParseException {
		Token customToken = null;

		if (input.length() == 0)
			return (null);

		// The first matcher returning a token wins.
		for (Iterator iter = matchers.iterator(); iter.hasNext();) {
			TokenMatcher matcher = (TokenMatcher) iter.next();
			try {
				customToken = matcher.match(input);
			} catch (ParseException e) {
				e.setPosition(lineNumber, column + 1);
				throw e;
			}
			if (customToken != null) {
				break;
			}
		}
		if (customToken != null) {
			// column is a 0-based offset while reported columns are 1-based: matching "abc" at
			// column 0 gives position column 1 and moves column to 3.
			customToken.setPosition(lineNumber, column + 1);
			column += customToken.getLength();
			return customToken;
		} else {
			return null;
		}
	}

	/**
	 * Gets the next token from the input, reading a new line when needed.
	 */
	private Token nextToken() {
		try {
			String substring;

			if (line == null) {
				try {
					line = reader.readLine();
					lineNumber++;
				} catch (IOException ioe) {
					ParseException px = new ParseException(ioe);
					px.setPosition(lineNumber, column + 1);
					throw px;
				}
				if (line == null) {
					return endToken;
				}
				column = 0;
			}

			// this magic token is used as a spacer used
			// to show where the end of line occured.
			if (column >= line.length()) {
				try {
					line = reader.readLine();
					lineNumber++;
				} catch (IOException ioe) {
					ParseException px = new ParseException(ioe);
					px.setPosition(lineNumber, column + 1);
					throw px;
				}
				if (line == null) {
					return endToken;
				} else {
					// Positioned just past the end of the previous line. The last line gets no
					// end-of-line token, and an empty line still yields one.
					Token eolToken = new WhiteSpaceToken(lineSeparator);
					eolToken.setPosition(lineNumber - 1, column + 1);
					column = 0;
					return eolToken;
				}
			}

			if(column==0) substring = line; else substring = line.substring(column);
			Token customToken = matchToken(substring);

			if (customToken == null) {
				throw new ParseException("Could not match text '" + substring + "'.", lineNumber, column + 1);
			}

			return customToken;
		} catch (Throwable t) {
			// Rethrows the same exception unchanged; callers of tokenize can receive a
			// ParseException it does not declare.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Reads tokens from the input up to the next terminator or the end of input.
	 * @return the tokens, or null if the end of input was reached with no tokens.
	 */
	public final List tokenize() {
		Token currentToken;
		tokens = new ArrayList();
		while (true) {
			// endToken is compared by identity before the TerminatorToken test because it is
			// itself a TerminatorToken; swapping them would turn end of input into an empty
			// statement instead of null.
			currentToken = nextToken();

			// end of input
			if (currentToken == endToken) {
				if (tokens.isEmpty())
					return (null);
				else
					return (tokens);
			}

			// simple expression terminator.
			if (currentToken instanceof TerminatorToken) {
				// do not add to token list.
				// but still break from loop
				break;
			}

			if (currentToken instanceof MultiLineToken) {
				// The opening token is replaced by the complete one before being added.
				currentToken = readMultiLineToken((MultiLineToken) currentToken);
			}
			tokens.add(currentToken);
		}
		return tokens;
	}

	/** Rethrows a checked exception without it being declared. */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
		// E is inferred as RuntimeException at the call site, so the checked exception escapes
		// undeclared; no value is ever returned.
		throw (E) t;
	}

	public static class StandardTokenizerFactory implements TokenizerFactory,Serializable {
		private static final long serialVersionUID = 340L;

		@Override
		public Tokenizer newInstance(ConfigurableParser p, BufferedReader r) {
			return new Tokenizer(r, p);
		}
	}
}
