/*
 * A Parser that parses nothing: parse and continueParse each throw a ParseException, while init
 * and restart do nothing and getLightWeightInstance returns this same instance.
 */
package com.brarovel.jep.misc;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Parser;

import java.io.Reader;

import unnamed.Node;

public class NullParser implements Parser {

	/** svuid */
	private static final long serialVersionUID = 300L;

	@Override
	public Node continueParse() throws ParseException {
		throw new ParseException("NULL Parser: this parser cannot parser expressions.");
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	@Override
	public void init(Jep j) {
	}

	@Override
	public Node parse(Reader in) throws ParseException {
		throw new ParseException("NULL Parser: this parser cannot parser expressions.");
	}

	/**
	 * Ignores the reader, so a later parse still throws.
	 */
	@Override
	public void restart(Reader in) {
	}

}
