package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.Operator;

import java.util.List;

/**
 * Class that contains an Operator,
 * converted from a  SymbolToken representing an operator.
 *
 */
public class OperatorToken extends Token {
	private static final long serialVersionUID = 300L;

	/**
	 * A symbol holds at most one operator of each form, such as minus as both binary and prefix. A
	 * null field means the symbol has no operator of that form.
	 */
	Operator binaryOp = null;
	Operator prefixOp = null;
	Operator suffixOp = null;
	Operator ternaryOp = null;
	
	/**
	 * @param op operator
	 */
	public OperatorToken(Operator op) {
		super(op.getSymbol());
		storeOp(op);
	}

	/**
	 * Stores each operator according to its form.
	 * 
	 * @param ops list of operators with the same symbol
	 */
	public OperatorToken(List ops) {
		// all ops should have the same symbol
		super(((Operator)ops.get(0)).getSymbol());
		// Only the first operator supplies the source, so every operator in the list should share
		// that symbol. The list must be non-empty.
		for(Object o : ops) {
			Operator op = (Operator)o;
			storeOp(op);
		}
	}
	
	/**
	 * @param ops list of operators with the same symbol
	 */
	public OperatorToken(Operator[] ops) {
		// The array must be non-empty. Its first element supplies the symbol.
		super(ops[0].getSymbol());
		for(Operator op : ops) {
			storeOp(op);
		}
	}

	private void storeOp(Operator op) {
		// Forms are tested in the order binary, prefix, suffix, ternary, and the first true one
		// wins. A later operator of the same form replaces the stored one. An operator of no form
		// is dropped.
		if (op.isBinary())
			binaryOp = op;
		else if (op.isPrefix())
			prefixOp = op;
		else if (op.isSuffix())
			suffixOp = op;
		else if (op.isTernary())
			ternaryOp = op;
	}
	
	public void addOp(Operator op) {
		storeOp(op);
	}
	
	/**
	 * The operator references are shared with the original, not duplicated.
	 */
	private OperatorToken(OperatorToken clone) {
		super(clone.getSource());
		binaryOp = clone.binaryOp;
		prefixOp = clone.prefixOp;
		suffixOp = clone.suffixOp;
		ternaryOp = clone.ternaryOp;
	}
	
	@Override
	public Token cloneToken() {
		return new OperatorToken(this);
	}
	
	
	@Override
	public boolean isBinary() {
		return binaryOp != null;
	}

	@Override
	public boolean isOperator() {
		return true;
	}

	@Override
	public boolean isPrefix() {
		return prefixOp != null;
	}

	@Override
	public boolean isSuffix() {
		return suffixOp != null;
	}

	@Override
	public boolean isTernary() {
		return ternaryOp != null;
	}

	/**
	 * @return the binaryOp
	 */
	public Operator getBinaryOp() {
		return binaryOp;
	}

	/**
	 * @return the prefixOp
	 */
	public Operator getPrefixOp() {
		return prefixOp;
	}

	/**
	 * @return the suffixOp
	 */
	public Operator getSuffixOp() {
		return suffixOp;
	}

	/**
	 * @return the ternaryOp
	 */
	public Operator getTernaryOp() {
		return ternaryOp;
	}
	
	@Override
	public String toString() {
		boolean needComma = false;
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(" (");
		if(isBinary()) {
			sb.append(binaryOp.getName());
			needComma = true;
		}
		if(isPrefix()) {
			if(needComma) sb.append(',');
			sb.append(prefixOp.getName());
			needComma = true;
		}
		if(isSuffix()) {
			if(needComma) sb.append(',');
			sb.append(suffixOp.getName());
			needComma = true;
		}
		if(isTernary()) {
			if(needComma) sb.append(',');
			sb.append(ternaryOp.getName());
		}
		sb.append(")");
		return sb.toString();
	}

}
