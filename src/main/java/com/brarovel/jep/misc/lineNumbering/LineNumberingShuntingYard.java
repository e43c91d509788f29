package com.brarovel.jep.misc.lineNumbering;

import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.ConfigurableParser;
import com.brarovel.jep.configurableparser.ShuntingYard;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

import unnamed.Node;
import unnamed.GrammarParser;
import unnamed.GrammarParserFactory;

/**
 * Shunting Yard parser that stores the line and column number
 * a tree note comes from.
 */
public final class LineNumberingShuntingYard extends ShuntingYard {

	/**
	 * Supplied to a ConfigurableParser so that it builds this parser with the same Jep and
	 * matchers.
	 */
	public static class LineNumberGrammarParserFactory implements GrammarParserFactory, Serializable {

		private static final long serialVersionUID = 340L;

		@Override
		public GrammarParser newInstance(ConfigurableParser cp) {
			return new LineNumberingShuntingYard(cp.getJep(), cp.getGrammarMatchers());
		}
		
	}
	
	/** Line and column of an operator token, kept until its node is built. */
	static final class Position {
		public final int lineNumber;
		public final int columnNumber;

		Position(int lineNumber, int columnNumber) {
			this.lineNumber = lineNumber;
			this.columnNumber = columnNumber;
		}
	}

	protected Stack positionStack;
	private LineNumberingNodeFactory nodeFactory;

	public LineNumberingShuntingYard(Jep jep, List matchers) {
		super(jep, matchers);
		positionStack = new Stack();
		// This parser works only if the Jep's NodeFactory is a LineNumberingNodeFactory, and
		// construction fails otherwise.
		if(!(jep.getNodeFactory() instanceof LineNumberingNodeFactory))
			throw new RuntimeException("The NodeFactory does not support line numbering");
		nodeFactory = (LineNumberingNodeFactory) jep.getNodeFactory();
	}

	@Override
	public final Node parse() throws ParseException {
		// The factory's position is saved so that the caller sees it unchanged after this parse.
		int lastLine = nodeFactory.getCurrentLine();
		int lastColumn = nodeFactory.getCurrentColumn();
		Node n = super.parse();
		// Restore this for subexpressions
		nodeFactory.setCurrentPosition(lastLine, lastColumn);
		return n;
	}

	@Override
	public final void pushOperator(Operator op, Token token) 
	throws ParseException {
		// Store the position, could be overwritten by subexpressions
		Position p = new Position(token.getLineNumber(), token.getColumnNumber());
		super.pushOperator(op, token);
		// Pushed after the super call, and each push is matched by one pop in reduceTop().
		positionStack.push(p);
	}

	@Override
	public final void parsePrimary() throws ParseException {
		// Take the position from the current token
		Token t = (Token) tokenStream.current;
		// The position is set before super.parsePrimary() so that nodes built there carry this token's
		// position.
		// At the end of the input there is none, and the super call reports that.
		if(t != null)
			nodeFactory.setCurrentPosition(t.getLineNumber(), t.getColumnNumber());
		super.parsePrimary();
	}

	@Override
	public final void reduceTop() throws ParseException {
		// Restore the position from before
		Position p = (Position) positionStack.pop();
		// The saved position is restored before super.reduceTop() so that nodes built there get the
		// operator token's position, not one left by a subexpression.
		nodeFactory.setCurrentPosition(p.lineNumber, p.columnNumber);
		super.reduceTop();
	}
}
