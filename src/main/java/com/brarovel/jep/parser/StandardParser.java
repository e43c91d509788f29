/*
 * Adapts a JccParser to the Parser interface, turning its parse exceptions and the error strings
 * it collects into com.brarovel.jep.ParseException. parse clears the shared error list, reads the
 * whole input, and throws with every recorded message joined by the line separator if any were
 * added. restart and continueParse read expressions one at a time from a stream. init should run
 * first so the stored Jep reaches the parser. The JccParser and error list are transient and
 * rebuilt by readObject.
 */
package com.brarovel.jep.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.Parser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.NullNode;
import unnamed.Node;

/**
 * Parser that builds a Node tree.
 */
public class StandardParser implements Parser
{
	private static final long serialVersionUID = 301L;
	static String eol = System.getProperty("line.separator", "\n");
	private transient Jep jep;

	/**
	 * Starts on an empty reader; parse and restart supply the real input.
	 */
	private transient JccParser jccParser = new JccParser(new java.io.StringReader(""));
	private transient ArrayList errors= new ArrayList();

	private void readObject(java.io.ObjectInputStream stream)
			throws java.io.IOException, ClassNotFoundException
	{
		// defaultReadObject leaves the transient fields null, so both are recreated here or the
		// next parse would fail on a null reference.
		stream.defaultReadObject();
		jccParser = new JccParser(new java.io.StringReader(""));
		errors= new ArrayList();
	}

	/**
	 * Default Constructor
	 */
	public StandardParser() {}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Parser#continueParse()
	 */
	public Node continueParse() throws com.brarovel.jep.ParseException {
		Node n;
		try {
			// Repeats until the parser returns something other than a NullNode, so NullNode
			// results are never handed back.
			do {
				n = jccParser.continueParse();
			} while (n instanceof NullNode);
			return n;
		} catch (com.brarovel.jep.parser.ParseException jccEx) {
			throw new com.brarovel.jep.ParseException(jccEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Parser#getLightWeightInstance()
	 */
	public JepComponent getLightWeightInstance() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Parser#init(com.brarovel.jep.Jep)
	 */
	public void init(Jep jep) {
		this.jep = jep;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Parser#parse(java.io.Reader)
	 */
	public Node parse(Reader reader) throws com.brarovel.jep.ParseException {
		// Drops messages from the previous parse so only this input's errors are reported.
		errors.clear();
		Node n;
		try {
			n=jccParser.parseStream(reader,jep,errors);
		} catch (com.brarovel.jep.parser.ParseException jccEx) {
			throw new com.brarovel.jep.ParseException(jccEx);
		}
		if(errors.isEmpty()) {
			return n;
		} else {
			StringBuilder sb = new StringBuilder();
			for(Iterator it = errors.iterator(); it.hasNext();) {
				String errmess = (String)it.next();
				sb.append(errmess).append(eol);
			}
			throw new com.brarovel.jep.ParseException(sb.toString());
		}
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Parser#restart(java.io.Reader)
	 */
	public void restart(Reader reader) {
		jccParser.restart(reader,jep,errors);
	}
}
