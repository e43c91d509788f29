/*
 * Binds evaluation commands to the operators that OperatorTable2 defines. The no-argument
 * constructor installs the arithmetic, comparison and logic commands through setBasicPfmcs, then
 * the special ones: identity for unary plus, list building, cross and dot products, assignment and
 * element access. The copy constructor keeps whatever commands the given table's operators already
 * carry. Each binding looks the operator up by key and sets its command in place.
 */
package com.brarovel.jep.standard;

import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.*;

import unnamed.OperatorKey;

/**
 * The operator table of the standard setup: the operators of OperatorTable2 with the commands
 * that evaluate them (all but the reciprocal, which the parser never produces).
 */
public class StandardOperatorTable2 extends OperatorTable2 {
	private static final long serialVersionUID = 300L;

	public StandardOperatorTable2() {
		// The base constructor must build the operators first, because set only looks them up and
		// changes their command.
		super();
		// setBasicPfmcs is protected and is called from the constructor, so a subclass override
		// runs before that subclass's own field initialisers.
		setBasicPfmcs();
		set(PsudoOperators.UPLUS, new Identity());
		set(SpecialOperators.LIST, new com.brarovel.jep.functions.List());
		set(SpecialOperators.CROSS, new Cross());
		set(SpecialOperators.DOT, new Dot());
		set(SpecialOperators.ASSIGN, new Assign());
		set(SpecialOperators.ELEMENT, new Ele());
	}

	/** A table on the operators of t, which keep their commands. */
	public StandardOperatorTable2(OperatorTable2 t) {
		super(t);
	}

	private void set(OperatorKey key, PostfixMathCommandI pfmc) {
		getOperator(key).setPFMC(pfmc);
	}

	/** Installs the commands of the arithmetic, relational and logical operators. */
	protected void setBasicPfmcs() {
		set(BasicOperators.ADD, new Add());
		set(BasicOperators.SUB, new Subtract());
		set(BasicOperators.NEG, new UMinus());
		set(BasicOperators.MUL, new Multiply());
		set(BasicOperators.DIV, new Divide());
		set(BasicOperators.MOD, new Modulus());
		set(BasicOperators.POW, new Power());
		set(BasicOperators.LT, new Comparative(Comparative.LT));
		set(BasicOperators.GT, new Comparative(Comparative.GT));
		set(BasicOperators.LE, new Comparative(Comparative.LE));
		set(BasicOperators.GE, new Comparative(Comparative.GE));
		set(BasicOperators.NE, new Comparative(Comparative.NE));
		set(BasicOperators.EQ, new Comparative(Comparative.EQ));
		set(BasicOperators.AND, new LazyLogical(LazyLogical.AND));
		set(BasicOperators.OR, new LazyLogical(LazyLogical.OR));
		set(BasicOperators.NOT, new Not());
	}
}
