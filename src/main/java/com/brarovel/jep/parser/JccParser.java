/*
 * Adapts a StandardConfigurableParser to this package's interface. Each restart binds the parser
 * to a Jep and a reader, parseStream reads the first statement, and continueParse reads the ones
 * that follow, turning the library's ParseException into this package's.
 */
package com.brarovel.jep.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.ConfigurableParser;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;

import java.io.Reader;
import java.util.List;

import unnamed.Node;

/**
 * The parser behind StandardParser: reads statements with the standard grammar of
 * {@link StandardConfigurableParser} and reports errors in this package's form.
 */
public class JccParser {

	private final ConfigurableParser parser = new StandardConfigurableParser();

	public JccParser(Reader reader) {
		parser.restart(reader);
	}

	/** Starts reading statements from reader for jep; parse errors are added to errors. */
	public void restart(Reader reader, Jep jep, List errors) {
		parser.init(jep);
		parser.restart(reader);
	}

	/**
	 * Parses the first statement of reader. A parse error is added to errors, and null returned;
	 * empty input throws.
	 */
	public Node parseStream(Reader reader, Jep jep, List errors) throws ParseException {
		restart(reader, jep, errors);
		try {
			Node n = parser.continueParse();
			// An empty input makes the underlying parser return null, which is thrown here rather
			// than added to errors.
			if (n == null)
				throw new ParseException("Empty input");
			return n;
		} catch (com.brarovel.jep.ParseException e) {
			// Only syntax errors from the underlying parser are collected; the caller gets null
			// and reads the message from errors.
			errors.add(e.getMessage());
			return null;
		}
	}

	/** Parses the next statement; null at the end of the input. */
	public Node continueParse() throws ParseException {
		try {
			return parser.continueParse();
		} catch (com.brarovel.jep.ParseException e) {
			throw new ParseException(e.getMessage());
		}
	}
}
