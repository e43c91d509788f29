/*
 * Describes one operator of the grammar: its name, the symbol text, the command that evaluates it,
 * bit flags for arity, binding side and placement, and a precedence number. Each flag is tested as
 * a single bit, except arity, which is the value held in the two lowest bits. It also records
 * links to related operators (inverse, binary inverse, root and those it distributes over), and
 * copy drops these links.
 */
package com.brarovel.jep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An operator: its name, the symbol the parser reads, the command that evaluates it, its flags
 * and its precedence (lower numbers bind tighter). Operators are compared by identity.
 */
public class Operator implements Serializable, Cloneable {
	private static final long serialVersionUID = 300L;

	/** Arity, held in the two lowest bits. */
	public static final int UNARY = 1;
	/**
	 * Arity is the value of the two lowest bits, so 3 in those bits counts as neither unary nor
	 * binary.
	 */
	public static final int BINARY = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int PREFIX = 512;
	public static final int SUFFIX = 1024;
	public static final int NOT_IN_PARSER = 16384;
	/**
	 * Has a bit of its own outside the two arity bits, so isTernary does not depend on them.
	 */
	public static final int TERNARY = 32768;

	private final String name;
	private String symbol;
	private PostfixMathCommandI pfmc;
	private int flags;
	/** Operators registered without a reference sit on the POSTFIX level, 0. */
	private int precedence = 0;
	private int key = -1;
	private List altSymbols;
	private Operator inverseOp;
	private Operator binaryInverseOp;
	private Operator rootOp;
	/**
	 * Starts empty and gains one entry for each setDistributiveOver call, duplicates included.
	 */
	private List distributiveOver = new ArrayList();

	public Operator(String symbol, PostfixMathCommandI pfmc, int flags) {
		this(symbol, symbol, pfmc, flags);
	}

	public Operator(String name, String symbol, PostfixMathCommandI pfmc, int flags) {
		this.name = name;
		this.symbol = symbol;
		this.pfmc = pfmc;
		this.flags = flags;
	}

	public Operator(String name, String symbol, PostfixMathCommandI pfmc, int flags, int precedence) {
		this(name, symbol, pfmc, flags);
		this.precedence = precedence;
	}

	public String getName() { return name; }
	public String getSymbol() { return symbol; }
	public void setSymbol(String symbol) { this.symbol = symbol; }
	public PostfixMathCommandI getPFMC() { return pfmc; }
	public void setPFMC(PostfixMathCommandI pfmc) { this.pfmc = pfmc; }
	public int getPrecedence() { return precedence; }
	public void setPrecedence(int precedence) { this.precedence = precedence; }
	public void setKey(int key) { this.key = key; }
	/** Further symbols the parser reads as this operator, or null. */
	public List getAltSymbols() { return altSymbols; }

	public void setFlag(int flag, boolean on) {
		// Sets or clears only the given bits; for example, flags 6 (BINARY|LEFT) with
		// setFlag(LEFT, false) become 2.
		flags = on ? flags | flag : flags & ~flag;
	}

	private boolean is(int flag) { return (flags & flag) != 0; }

	/**
	 * Arity is compared as a value: flags 6 give 6 & 3 = 2, so the operator is binary and not
	 * unary.
	 */
	public boolean isUnary() { return (flags & 3) == UNARY; }
	public boolean isBinary() { return (flags & 3) == BINARY; }
	public boolean isTernary() { return is(TERNARY); }
	public boolean isPrefix() { return is(PREFIX); }
	public boolean isSuffix() { return is(SUFFIX); }
	public boolean isLeftBinding() { return is(LEFT); }
	public boolean isRightBinding() { return is(RIGHT); }
	public boolean notInParser() { return is(NOT_IN_PARSER); }

	public void setInverseOp(Operator op) { inverseOp = op; }
	public void setBinaryInverseOp(Operator op) { binaryInverseOp = op; }
	public void setRootOp(Operator op) { rootOp = op; }
	public void setDistributiveOver(Operator op) { distributiveOver.add(op); }

	/** A copy of this operator without its relations to other operators. */
	public Operator copy() {
		try {
			// clone copies fields shallowly, so the copy would otherwise point at the same related
			// operators and the same distributiveOver list; resetting both keeps changes to the
			// copy away from the original.
			Operator op = (Operator) clone();
			op.inverseOp = op.binaryInverseOp = op.rootOp = null;
			op.distributiveOver = new ArrayList();
			return op;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "Operator: \"" + symbol + "\"";
	}

	/** Name, symbol, precedence, flags and the operators this one is related to. */
	public String toFullString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(" \"").append(symbol).append("\" precedence ").append(precedence);
		sb.append(" flags ").append(flags);
		if (inverseOp != null) sb.append(" inverse ").append(inverseOp.getName());
		if (binaryInverseOp != null) sb.append(" binary inverse ").append(binaryInverseOp.getName());
		if (rootOp != null) sb.append(" root ").append(rootOp.getName());
		for (Object o : distributiveOver) sb.append(" distributes over ").append(((Operator) o).getName());
		return sb.toString();
	}
}
