package com.brarovel.jep;

import java.util.HashMap;
import java.util.Map;

import unnamed.OperatorKey;

/**
 * Operator table holding the standard operators and their precedence.
 */

public class OperatorTable2 extends EmptyOperatorTable	 {

	/**
	 * Changing this value makes previously serialized tables fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 300L;

	/**
	 * Keys for the standard operators. The no-argument constructor registers an operator under
	 * every one of these keys.
	 */
	public enum BasicOperators implements OperatorKey {
		/**
		 * plus operator.
		 */
		ADD,
		/**
		 * subtract operator.
		 */
		SUB,
		/**
		 * unary minus operator.
		 */
		NEG,
		/**
		 * multiplication operator.
		 */
		MUL,
		/**
		 * divide operator.
		 */
		DIV,
		/**
		 * remainder or mod operator.
		 */
		MOD,
		/**
		 * power operator.
		 */
		POW,
		/**
		 * Equals operator (==).
		 */
		EQ,
		/**
		 * not equals operator (!=).
		 */
		NE,
		/**
		 * less than operator.
		 */
		LT,
		/**
		 * greater than operator.
		 */
		GT,
		/**
		 * less than or equal to operator.
		 */
		LE,
		/**
		 * greater than or equal to operator.
		 */
		GE,
		/**
		 * logical and operator.
		 */
		AND,
		/**
		 * logical or operator.
		 */
		OR,
		/**
		 * logical not operator.
		 */
		NOT;
	}

	/**
	 * Pseudo operators that represent special functions associated with allowed parser functionality.
	 * @see OperatorTableI#getOperatorsBySymbol(String)
	 */
	public enum PsudoOperators implements OperatorKey {
		/**
		 * The nop.
		 */
		NOP,
		/**
		 * unary plus.
		 */
		UPLUS,
		/**
		 * unary reciprocal.
		 */
		RECIP,
		/**
		 * Prefix postfix operators.
		 */
		PREFIX,
		POSTFIX;
	}

	public enum SpecialOperators implements OperatorKey 
	{
		/**
		 * Assignment.
		 */
		ASSIGN, 
		/** 
		 * Dot or inner product.
		 */
		DOT,
		/** 
		 * Cross product.
		 */
		CROSS,
		/**
		 * List separator.
		 */
		LIST,
		/**
		 * Index of vector or list.
		 */
		ELEMENT,
		/**
		 * Range operator.
		 */
		RANGE;
	}

	/**
	 * Registers every operator first, then sets the precedence rows, then calls
	 * setStandardOperatorRelations. LIST, ELEMENT, RECIP and RANGE appear in no precedence row.
	 * NOP and RANGE are never registered here.
	 */
	public OperatorTable2() {
		// relations
		addOperator(BasicOperators.GT,new Operator(">",null,262));
		addOperator(BasicOperators.LT,new Operator("<",null,262));
		addOperator(BasicOperators.EQ,new Operator("==",null,454));
		addOperator(BasicOperators.LE,new Operator("<=",null,326));
		addOperator(BasicOperators.GE,new Operator(">=",null,326));
		addOperator(BasicOperators.NE,new Operator("!=",null,134));

		// boolean
		addOperator(BasicOperators.AND,new Operator("&&",null,8246) );
		addOperator(BasicOperators.OR,new Operator("||",null,54) );
		addOperator(BasicOperators.NOT,new Operator("!",null,2569) );

		// arithmetic
		addOperator(BasicOperators.ADD,new Operator("+",null,54));
		addOperator(BasicOperators.SUB,new Operator("-",null,12294));
		// Shares the symbol "-" with SUB, so looking up "-" by symbol can return both. The
		// separate name UMinus is what tells them apart by name.
		addOperator(BasicOperators.NEG,new Operator("UMinus","-",null,2569));
		// Shares the symbol "+" with ADD and is told apart by the name UPlus.
		addOperator(PsudoOperators.UPLUS,new Operator("UPlus","+",null,521));
		addOperator(BasicOperators.MUL,new Operator("*",null,54));
		addOperator(BasicOperators.DIV,new Operator("/",null,4102));
		addOperator(BasicOperators.MOD,new Operator("%",null,6));
		// The symbol is the three-character text "^-1", not a single character.
		addOperator(PsudoOperators.RECIP,new Operator("UDivide","^-1",null,18953));
		addOperator(BasicOperators.POW,new Operator("^",null,10));

		// special
		addOperator(SpecialOperators.ASSIGN,new Operator("=",null,10));
		addOperator(SpecialOperators.DOT,new Operator(".",null,6));
		addOperator(SpecialOperators.CROSS,new Operator("^^",null,6));
		// The symbol is the word LIST rather than punctuation.
		addOperator(SpecialOperators.LIST,new Operator("LIST",null,16395));
		addOperator(SpecialOperators.ELEMENT,new Operator("[]",null,16395));
		addOperator(PsudoOperators.PREFIX,new Operator("PREFIX",null,16897));
		addOperator(PsudoOperators.POSTFIX,new Operator("POSTFIX",null,17409));

		// precedence table, one row per level
		setPrecedenceTable(new OperatorKey[][]{
				{PsudoOperators.POSTFIX},
				{BasicOperators.POW},
				{BasicOperators.NEG,PsudoOperators.UPLUS,BasicOperators.NOT,PsudoOperators.PREFIX},
				{BasicOperators.MUL,BasicOperators.DIV,BasicOperators.MOD,SpecialOperators.DOT,SpecialOperators.CROSS},
				{BasicOperators.ADD,BasicOperators.SUB},
				{BasicOperators.LT,BasicOperators.LE,BasicOperators.GT,BasicOperators.GE},
				{BasicOperators.EQ,BasicOperators.NE},
				{BasicOperators.AND},
				{BasicOperators.OR},
				{SpecialOperators.ASSIGN},
		});
		setStandardOperatorRelations();
	}

	/**
	 * A table holding copies of the operators of t under the same keys, so changes made through
	 * one table do not reach the other.
	 */
	public OperatorTable2(OperatorTable2 t)
	{
		operators = new HashMap();
		for(Object o : t.operators.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			operators.put(e.getKey(), ((Operator) e.getValue()).copy());
		}
		setStandardOperatorRelations();
	}

	/**
	 * Each getter looks its operator up by enum key and casts the result to Operator.
	 */
	@Override
	public Operator getAdd() {
		return (Operator)(operators.get(BasicOperators.ADD));
	}
	@Override
	public Operator getAnd() {
		return (Operator)(operators.get(BasicOperators.AND));
	}
	@Override
	public Operator getAssign() {
		return (Operator)(operators.get(SpecialOperators.ASSIGN));
	}
	@Override
	public Operator getCross() {
		return (Operator)(operators.get(SpecialOperators.CROSS));
	}
	@Override
	public Operator getDivide() {
		return (Operator)(operators.get(BasicOperators.DIV));
	}
	@Override
	public Operator getDot() {
		return (Operator)(operators.get(SpecialOperators.DOT));
	}
	@Override
	public Operator getEQ() {
		return (Operator)(operators.get(BasicOperators.EQ));
	}
	@Override
	public Operator getEle() {
		return (Operator)(operators.get(SpecialOperators.ELEMENT));
	}
	@Override
	public Operator getGE() {
		return (Operator)(operators.get(BasicOperators.GE));
	}
	@Override
	public Operator getGT() {
		return (Operator)(operators.get(BasicOperators.GT));
	}
	@Override
	public Operator getLE() {
		return (Operator)(operators.get(BasicOperators.LE));
	}
	@Override
	public Operator getLT() {
		return (Operator)(operators.get(BasicOperators.LT));
	}
	@Override
	public Operator getList() {
		return (Operator)(operators.get(SpecialOperators.LIST));
	}
	@Override
	public Operator getMod() {
		return (Operator)(operators.get(BasicOperators.MOD));
	}
	@Override
	public Operator getMultiply() {
		return (Operator)(operators.get(BasicOperators.MUL));
	}
	@Override
	public Operator getNE() {
		return (Operator)(operators.get(BasicOperators.NE));
	}
	@Override
	public Operator getNop() {
		// The no-argument constructor registers nothing under NOP, so this returns whatever the
		// map holds for an absent key.
		return (Operator)(operators.get(PsudoOperators.NOP));
	}
	@Override
	public Operator getNot() {
		return (Operator)(operators.get(BasicOperators.NOT));
	}
	@Override
	public Operator getOr() {
		return (Operator)(operators.get(BasicOperators.OR));
	}
	@Override
	public Operator getPower() {
		return (Operator)(operators.get(BasicOperators.POW));
	}
	@Override
	public Operator getRange() {
		// As with getNop, RANGE gets no entry from the no-argument constructor.
		return (Operator)(operators.get(SpecialOperators.RANGE));
	}
	@Override
	public Operator getSubtract() {
		return (Operator)(operators.get(BasicOperators.SUB));
	}
	@Override
	public Operator getUDivide() {
		return (Operator)(operators.get(PsudoOperators.RECIP));
	}
	@Override
	public Operator getUMinus() {
		return (Operator)(operators.get(BasicOperators.NEG));
	}
	@Override
	public Operator getUPlus() {
		return (Operator)(operators.get(PsudoOperators.UPLUS));
	}
}
