package com.brarovel.jep;

import java.io.Reader;

import unnamed.Node;

/**
 * Interface for the parser.
 */
public interface Parser extends JepComponent {

	/**
	 * Parse the reader.
	 * 
	 * @param expressionSource the reader to be parsed
	 * @return the top node of the expression tree
	 * 
	 * @exception ParseException if the input cannot be parsed
	 */
	public Node parse(Reader expressionSource) throws ParseException;
	
	/**
	 * Continue parsing from the previous state.
	 * 
	 * @see #parse(Reader)
	 * @see #restart(Reader)
	 */
	public Node continueParse() throws ParseException;
	
	/**
	 * Restart parsing resetting the parser state 
	 * and using a new reader.
	 * 
	 * @param expressionSource The reader to parse.
	 */
	public void restart(Reader expressionSource);
}
