package com.brarovel.jep;

import java.util.Collection;
import java.util.List;

/**
 * Table of the operators known to the parser and evaluator.
 */
public interface OperatorTableI extends JepComponent {
	/**
	 * Each getter returns the operator registered for one fixed role, whatever symbol that
	 * operator is written with.
	 */
	public Operator getAdd();
	public Operator getAnd();
	public Operator getAssign();
	public Operator getCross();
	public Operator getDivide();
	public Operator getDot();
	public Operator getEQ();
	public Operator getEle();
	public Operator getGE();
	public Operator getGT();
	public Operator getLE();
	public Operator getLT();
	public Operator getList();
	public Operator getMod();
	public Operator getMultiply();
	public Operator getNE();
	
	/**
	 * Gets the NOP operator.
	 * 
	 * @return the nop
	 */
	public Operator getNop();
	public Operator getNot();
	public Operator getOr();
	public Operator getPower();
	public Operator getRange();
	public Operator getSubtract();
	public Operator getUDivide();
	public Operator getUMinus();
	public Operator getUPlus();

	/**
	 * Gets all operators in the table.
	 * 
	 * @return the operators
	 */
	public Collection getOperators();

	/**
	 * Gets the operators with the given symbol.
	 * 
	 * @param symbol the symbol
	 * 
	 * @return the operators with that symbol
	 */
	@SuppressWarnings("rawtypes")
	public List getOperatorsBySymbol(String symbol);
	/**
	 * Returns one Operator, whereas lookup by symbol returns a List. Several operators can share a
	 * symbol, as SUB and NEG share "-" in OperatorTable2.
	 */
	public Operator getOperatorsByName(String name);
}
