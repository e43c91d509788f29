package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Matches the registered symbol tokens. <p>
 * 
 * This can be used with any symbol - operators, constants as well as punctuation such
 * as braces.
 */
public class SymbolTokenMatcher implements TokenMatcher {
	/** Serial version id. */
	private static final long serialVersionUID = 300L;
	
	/** The list of symbol tokens. */
	private final ArrayList tokens = new ArrayList();

	
	/** Creates an empty list of symbol tokens. */
	public SymbolTokenMatcher() {
	}
	
	/**
	 * Adds a symbol token to be matched. 
	 * 
	 * @param t symbol token
	 * @return true if successful
	 */
	public boolean add(SymbolToken t) {
		// Order of addition matters. match returns the first symbol that is a prefix of the input,
		// so a longer symbol must be added before a shorter one it starts with.
		return tokens.add(t);
	}
	
	/**
	 * Finds the first registered symbol with the given text.
	 * 
	 * @param symbol symbol to look for
	 * @return registered symbol token, or null
	 */
	public SymbolToken getSymbolToken(String symbol) {
		Iterator it = tokens.iterator();
		SymbolToken st;
		while (it.hasNext()) {
			st = (SymbolToken) it.next();
			// This is an exact comparison, unlike the prefix test in match.
			if (symbol.equals(st.getSource())) {
				return st;
			}
		}
		return null;
	}

	public void init(Jep j) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Token match(String input) {
		Iterator it = tokens.iterator();
		SymbolToken st;
		while (it.hasNext()) {
			st = (SymbolToken) it.next();
			if (input.startsWith(st.getSource())) {
				// Callers receive the result of cloneToken, not the registered token itself.
				return st.cloneToken();
			}
		}
		return null;
	}


	
}
