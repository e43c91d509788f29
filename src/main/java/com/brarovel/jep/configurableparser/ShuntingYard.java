package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.GrammarException;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.OperatorToken;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import unnamed.GrammarParser;
import unnamed.GrammarParserFactory;
import unnamed.Node;
import unnamed.TokenStream;

/**This class implements a modified Shunting Yard Algorithm for parsing
 * infix operators.
 *
 */
public class ShuntingYard implements GrammarParser {
	/** Sentinel operator used to for detecting the mark on the operatorStack. 
	 * Has precedence 0.
	 */
	protected static final Operator sentinel = new Operator("Sentinel", null, 0);
	/** Operator used to for detecting implied multiplication. 
	 * Its precedence is set to that of multiplication. */
	protected static final Operator implicitMulOp = new Operator("ImplicitMul", null, 6);
	/** Stream of tokens */
	protected TokenStream tokenStream;
	/** The operator stack used in the parsing algorithm. */
	protected Stack operatorStack = new Stack();
	/** The node stack used in the parsing algorithm. */
	protected Stack nodeStack = new Stack();
	/** The node factory used to build nodes. */
	protected NodeFactory nodeFactory;
	/** Reference to the Jep instance. */
	protected Jep jep;
	/** The grammar matchers used to deal with grammar beyond simple infix operators. */
	protected List grammarMatchers;

	/** Creates a new ShuntingYard parser.
	 * @param j The Jep instance.
	 * @param gml The list of {@link GrammarMatcher}s to use.
	 */
	public ShuntingYard(Jep j, List gml) {
		// implicitMulOp is static, so this sets its precedence for every ShuntingYard to the
		// multiply precedence of the most recent Jep.
		nodeFactory = j.getNodeFactory();
		jep = j;
		grammarMatchers = gml;
		implicitMulOp.setPrecedence(j.getOperatorTable().getMultiply().getPrecedence());
	}

	/** 
	 * Deal with parsing an operand. This consists of a primary followed by 
	 * as many suffix operators as needed.
	 * @throws ParseException If there is an error parsing.
	 */
	private void parseOperand() throws ParseException {
		parsePrimary();
		// parse any following suffix operators
		while (true) {
			Token t = (Token) tokenStream.current;
			if (t == null)
				return;
			if (t.isSuffix()) {
				OperatorToken ot = (OperatorToken)t;
				pushOperator(ot.getSuffixOp(), t);
				tokenStream.next();
			} else {
				break;
			}
		}
	}

	/**
	 * Parse the tokens in the current token stream.
	 * @return The parsed node.
	 */
	@Override
	public Node parse() throws ParseException
	{
		// The sentinel marks the bottom of this expression; pushOperator never reduces past it.
		operatorStack.push(sentinel);
		parseOperand();

		while(true) {
			Token t = (Token) tokenStream.current;
			if(t==null)
				break;

			if(t.isBinary()) {
				OperatorToken ot = (OperatorToken)t;
				pushOperator(ot.getBinaryOp(), t);
				tokenStream.next();
				parseOperand();
			} else if(t.isTernary()) {
				OperatorToken ot = (OperatorToken)t;
				Operator op = ot.getTernaryOp();
				
				pushOperator(op, ot);
				tokenStream.next();
				parseOperand();
			}
			else if(t.isImplicitMulRhs()) {
				// E.g. in 2( with the bracket marked through setImplicitMultiplicationSymbols, the
				// bracket begins the right operand.
				if(!jep.getImplicitMul())
					throw new ParseException("Implicit multiplication not enabled");
				// the token starts the next operand, so it is not consumed here
				pushOperator(implicitMulOp, t);
				parseOperand();
			}
			else {
				break;
			}
		}
		// Reduce remaining operators to the sentinel
		while(!sentinel.equals(operatorStack.peek()))
			reduceTop();

		// Check stack is correct and return result.
		Operator o = (Operator)operatorStack.pop();
		if(!sentinel.equals(o))
			throw new ParseException("Top of operator stack should be a sentinel it is " + o.toString());
		return (Node)nodeStack.pop();
	}

	@Override
	public final Node parse(Iterator iter) throws ParseException {
		Node result=null;
		// An empty token stream is not an error; null lets continueParse skip statements that
		// filtered to nothing.
		if(!iter.hasNext())
			return null;
		tokenStream = new TokenStream(iter);
		try {
			result = parse();
		} catch (ParseException e) {
			// Gives an exception without a position that of the token where parsing stopped.
			if(e.getColumnNumber()<0 && tokenStream.current!=null)
				e.setPosition(((Token) tokenStream.current).getLineNumber(),((Token) tokenStream.current).getColumnNumber());
			throw e;
		}

		// Parsing stops at the first token it cannot continue with, so a leftover token means the
		// statement had extra input.
		if(tokenStream.current !=null) {
			String tken = ((Token) tokenStream.current).toString();
			if(tokenStream.note!=null)
				tken += ", "+tokenStream.note;
			throw new ParseException("Tokens still remaining after parse completed "+tken, 
					((Token) tokenStream.current).getLineNumber(), ((Token) tokenStream.current).getColumnNumber());
		}
		// The result was already popped, so any node left is an operand that was never combined.
		if(!nodeStack.empty()){
			throw new ParseException(
					"Only one node should be of stack after parsing, it has " +nodeStack.size());
		}
		return result;
	}


	/**
	 * Push an operator to the operator stack. Reduce if possible.
	 * @param newOp The operator to add.
	 * @param t The token to pick code position from.
	 * @throws ParseException If an error occurs reducing stack.
	 */
	public void pushOperator(Operator newOp, Token t) throws ParseException {

		while(true) {
			// Reduces while the operator on top binds at least as tightly as newOp; a prefix
			// operator after a binary one, as in a*-b, is pushed without reducing.
			Operator top = (Operator)operatorStack.peek();
			boolean reduce;
			// For a?b:c the ':' meets '?' on top and is pushed; reduceTop pairs them later. In
			// a?b:c?d:e the second '?' sits above the first ':', giving a?b:(c?d:e).
			if(top.isTernary() && newOp.isTernary()) {
				// Two ternary operators only reduce if both are
				// right hand side operators (eg two : symbols).
				reduce = top instanceof TernaryOperator.RhsTernaryOperator && newOp instanceof TernaryOperator.RhsTernaryOperator;
			}
			else if(top==sentinel) reduce=false;
			else if(newOp==sentinel) reduce=true;
			else if(newOp.isPrefix() && top.isBinary()) reduce=false;
			else {
				// Lower precedence numbers bind tighter: in a*b+c, if * has the lower number, a*b
				// is reduced before + is pushed. Equal precedence reduces only when left binding,
				// so a-b-c becomes (a-b)-c.
				if(top.getPrecedence()<newOp.getPrecedence())
					reduce=true;
				else if( (top.getPrecedence()==newOp.getPrecedence()) && top.isLeftBinding())
					reduce=true;
				else
					// All other cases dont reduce. (right - assoc, higher prec)
					reduce=false;
			}
			if(reduce)
				reduceTop();
			else
				break;
		}
		operatorStack.push(newOp);
	}

	/** 
	 * Deal with parsing a primary. This consists of an identifier, a
	 * number, a string, a prefix operator, or an open bracket
	 * 
	 * @throws ParseException If there is an error parsing.
	 */
	public void parsePrimary() throws ParseException {
		Node result = null;
		// match all the non-simple cases
		for(Iterator iter = grammarMatchers.iterator(); iter.hasNext();) {
			// Grammar matchers get the first chance, in list order, so their constructs are
			// claimed before the identifier, number and string cases.
			GrammarMatcher pm = (GrammarMatcher) iter.next();
			result = pm.match(tokenStream,this);
			if(result!=null)
			{
				nodeStack.push(result);
				return;
			}
		}

		// match the simple cases
		Token t = (Token) tokenStream.current;
		if (t == null) {
			throw new ParseException("Unexpected end of input");
		} else if (t.isIdentifier()) {
			tokenStream.next();
			result = nodeFactory.buildVariableNodeCheckUndeclared(t.getSource());
			nodeStack.push(result);
		} else if (t.isNumber()) {
			tokenStream.next();
			result = nodeFactory.buildConstantNode(((NumberToken) t).getValue());
			nodeStack.push(result);
		} else if (t.isString()) {
			tokenStream.next();
			StringToken st = (StringToken) t;
			result = nodeFactory.buildConstantNode(st.getCompleteString());
			nodeStack.push(result);
		} else if (t.isPrefix()) {
			// looking for a prefix op
			OperatorToken ot = (OperatorToken)t;
			// The prefix operator is pushed before its operand is parsed; its node is built later
			// by reduceTop, so nothing is pushed to nodeStack here.
			pushOperator(ot.getPrefixOp(), t);
			tokenStream.next();
			parseOperand();
			return;
		} else{
			throw new GrammarException("Unexpected token ",t);
		}
	}

	/**Pops an operator from the stack and 
	 * builds an (Operator) node with the required number of operands.
	 * The build node is pushed to the node stack.
	 * 
	 * @throws ParseException
	 */
	public void reduceTop() throws ParseException {
		Operator op = (Operator)operatorStack.pop();
		Node right,left,operand;
		// Checked first so the tree holds the table's real multiply operator, not the ImplicitMul
		// placeholder.
		if(op == implicitMulOp) {
			Operator realOp;
			realOp = jep.getOperatorTable().getMultiply();
			right = (Node)nodeStack.pop();
			left = (Node)nodeStack.pop();
			Node n = (Node)nodeFactory.buildOperatorNode(realOp,left,right);
			nodeStack.push(n);
		}
		else if(op.isBinary()) {
			// The right operand is on top of the stack, so it is popped first.
			right = (Node)nodeStack.pop();
			left = (Node)nodeStack.pop();
			Node n = (Node)nodeFactory.buildOperatorNode(op,left,right);
			nodeStack.push(n);
		}
		else if(op.isUnary()) {
			operand = (Node)nodeStack.pop();
			Node n = (Node)nodeFactory.buildOperatorNode(op,operand);
			nodeStack.push(n);
		} else if( op.isTernary() && op instanceof TernaryOperator.RhsTernaryOperator) {
			// op is the second-symbol half; its first-symbol operator must be next below it.
			// Operands come off in reverse, third then second then first, and the node is built
			// with the first-symbol operator.
			TernaryOperator top = (TernaryOperator)operatorStack.pop();
			if( !top.getRhsOperator().equals(op) ) {
				throw new ParseException("Next operator should have been matching ternary op. ");
			}
			operand = (Node)nodeStack.pop();
			right = (Node)nodeStack.pop();
			left = (Node)nodeStack.pop();
			Node n = nodeFactory.buildOperatorNode(top,new Node[]{left,right,operand});
			nodeStack.push(n);
		}
		else throw new ParseException("Node on stack should be unary or binary");
	}

	public static class ShuntingYardGrammarParserFactory implements GrammarParserFactory, Serializable {
		private static final long serialVersionUID = 340L;

		@Override
		public GrammarParser newInstance(ConfigurableParser p) {
			
			// The constructor dereferences p.getJep(), so ConfigurableParser.init must have run.
			ShuntingYard sy = new ShuntingYard(p.getJep(),p.getGrammarMatchers());
			
			return sy;
		}

	}

}
