/*
 * Splits a ternary operator into two halves: this object carries the first symbol, and an
 * RhsTernaryOperator carries the second symbol, each linked to the other. ShuntingYard pushes both
 * halves onto its operator stack; reducing the right half pops the left half, checks that its
 * getRhsOperator equals the right half, and builds one three-operand node.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;

public class TernaryOperator extends Operator {
	private static final long serialVersionUID = 301L;
	String symbol2;
	RhsTernaryOperator rhs;
	public TernaryOperator(String name, String symbol, String s2, PostfixMathCommandI pfmc, int precedence)
	{
		super(name, symbol, pfmc, precedence);
		symbol2 = s2;
		// The right half takes the same name, command and precedence, so a sibling match and equal
		// binding strength hold from construction.
		rhs = new RhsTernaryOperator(name, symbol2, pfmc, precedence);
		rhs.setLhsOp(this);
	}
	public TernaryOperator(String name, String symbol, String s2, PostfixMathCommandI pfmc, int precedence, int associativity)
	{
		super(name, symbol, pfmc, precedence, associativity);
		symbol2 = s2;
		rhs = new RhsTernaryOperator(name, symbol2, pfmc, precedence, associativity);
		rhs.setLhsOp(this);
	}
	public RhsTernaryOperator getRhsOperator(){ return rhs;}

	/** A copy with its own copy of the second-symbol half. */
	@Override
	public Operator copy() {
		TernaryOperator op = (TernaryOperator) super.copy();
		// super.copy() alone would leave the copy sharing this object's right half; a fresh copy
		// of that half is relinked to the new operator.
		op.rhs = (RhsTernaryOperator) rhs.copy();
		op.rhs.setLhsOp(op);
		return op;
	}
	public String getRhsSymbol(){ return symbol2;}
	
	@Override
	public void setPrecedence(int precedence) 
	{
		// Keeps both halves at equal precedence, as pushOperator compares them against other
		// operators.
		super.setPrecedence(precedence);
		rhs.setPrecedence(precedence);
	}

	/**
	 * Operator on the rhs side of a ternary operator.
	 *
	 */
	public static class RhsTernaryOperator extends Operator {
		private static final long serialVersionUID = 300L;

		TernaryOperator lhsOp;

		RhsTernaryOperator(String name, String symbol, PostfixMathCommandI pfmc, int precedence) {
			super(name, symbol, pfmc, precedence);
		}

		RhsTernaryOperator(String name, String symbol, PostfixMathCommandI pfmc, int precedence, int associativity) {
			super(name, symbol, pfmc, precedence, associativity);
		}

		public TernaryOperator getLhsOp() {
			return lhsOp;
		}

		void setLhsOp(TernaryOperator lhsOp) {
			this.lhsOp = lhsOp;
		}

	}
}
