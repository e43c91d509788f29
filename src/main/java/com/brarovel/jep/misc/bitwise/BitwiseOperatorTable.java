/*
 * Extends the standard operator table, built empty or copied from an existing one, with seven
 * bitwise operators: complement, three shifts, or, xor and and. Both constructors run
 * addBitOperators before setBitPfmcs, because the latter fetches each operator by its
 * BitwiseOperators key and would find nothing otherwise. Each operator is placed relative to one
 * already in the table, and several anchors are bitwise operators added just before them, so the
 * step order in addBitOperators matters.
 */
package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.OperatorTable2.BasicOperators;
import com.brarovel.jep.standard.StandardOperatorTable2;

import unnamed.OperatorKey;

public class BitwiseOperatorTable extends StandardOperatorTable2 {

	/** svuid */
	private static final long serialVersionUID = 300L;

	public BitwiseOperatorTable(OperatorTable2 ot, String powerSymbol, String xorSymbol) {
		super(ot);
		addBitOperators(powerSymbol, xorSymbol);
		setBitPfmcs();
	}
	
	public BitwiseOperatorTable(String powerSymbol, String xorSymbol) {
		super();
		addBitOperators(powerSymbol, xorSymbol);
		setBitPfmcs();
	}
	
	/**
	 * Add the bitwise operators to the operator set.
	 */
	protected void addBitOperators(String powerSymbol, String xorSymbol) {
		
		Operator op;
		
		op = new Operator("~",null,513);
		addOperator(BitwiseOperators.BITCOMP,op, getNot());
		
		op = new Operator("<<",null,6);
		insertOperator(BitwiseOperators.LSHIFT,op, getLT());
		
		op = new Operator(">>",null,6);
		// Anchored on LSHIFT, which must already be inserted; the same holds for URSHIFT below.
		addOperator(BitwiseOperators.RSHIFT,op, getLShift());
		
		op = new Operator(">>>",null,6);
		addOperator(BitwiseOperators.URSHIFT,op, getLShift());
		
		op = new Operator("|",null,6);
		insertOperator(BitwiseOperators.BITOR,op, getOperator(BasicOperators.AND));
		
		// Created without a symbol; xorSymbol is assigned to it at the end.
		op = new Operator("XOR",null,null,6);
		// BITXOR is anchored on BITOR, and BITAND on BITXOR, so these three inserts must keep this
		// order.
		insertOperator(BitwiseOperators.BITXOR,op, getBitOr());
		
		op = new Operator("&",null,6);
		insertOperator(BitwiseOperators.BITAND,op, getBitXor());
				
		// set the symbols used for power and xor
		getPower().setSymbol(powerSymbol);
		getBitXor().setSymbol(xorSymbol);
	}

	public Operator getBitAnd() {
		return getOperator(BitwiseOperators.BITAND);
	}

	public Operator getBitComp() {
		return getOperator(BitwiseOperators.BITCOMP);
	}

	public Operator getBitOr() {
		return getOperator(BitwiseOperators.BITOR);
	}
	
	public Operator getBitXor() {
		return getOperator(BitwiseOperators.BITXOR);
	}
	
	public Operator getLShift() {
		return getOperator(BitwiseOperators.LSHIFT);
	}

	public Operator getRShift() {
		return getOperator(BitwiseOperators.RSHIFT);
	}

	public Operator getURShift() {
		return getOperator(BitwiseOperators.URSHIFT);
	}

	protected void setBitPfmcs() {
		getBitComp().setPFMC(new BitComp());
		getBitOr().setPFMC(new BitOr());
		getBitXor().setPFMC(new BitXor());
		getBitAnd().setPFMC(new BitAnd());
		getLShift().setPFMC(new LShift());
		getRShift().setPFMC(new RShift());
		getURShift().setPFMC(new URShift());
	}

	public enum BitwiseOperators implements OperatorKey {BITAND, BITOR, BITXOR, BITCOMP, LSHIFT, RSHIFT, URSHIFT}
}
