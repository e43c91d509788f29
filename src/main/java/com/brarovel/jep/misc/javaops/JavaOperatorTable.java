/*
 * Extends the bitwise operator table with Java-style increment and decrement, the ?: conditional
 * and eleven compound assignments. Each constructor first builds the base table, then addJavaOps
 * registers the new operators under JavaOperators keys, and only then does setJavaPfmcs attach
 * commands. That order matters because setJavaPfmcs fetches the operators back through those keys
 * and reuses the base table's arithmetic and bitwise commands.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.configurableparser.TernaryOperator;
import com.brarovel.jep.misc.bitwise.BitwiseOperatorTable;

import unnamed.OperatorIdentifier;

/**
 * Operator table containing the Java operators: both pre- and
 * post- increment and decrement, the ternary conditional and also all
 * compound assignments.
 */
public class JavaOperatorTable extends BitwiseOperatorTable {
	private static final long serialVersionUID = 302L;
	
	/**
	 * Prefix and postfix forms share the symbol "++" (and "--" below); only the name and the
	 * integer argument tell them apart, and each gets its own key in addJavaOps.
	 */
	Operator preinc = new Operator("preinc", "++", null,
			513);
	Operator postinc = new Operator("postinc", "++", null,
			1025);
	Operator predec = new Operator("predec", "--", null,
			513);
	Operator postdec = new Operator("postdec", "--", null,
			1025);
	
	/**
	 * The conditional has "?" and ":" as its two symbols and evaluates with TernaryConditional,
	 * which keeps the second or third operand.
	 */
	TernaryOperator ternaryCond = new TernaryOperator("conditional", "?",":",
			new TernaryConditional(), 32775, 9);
	
	/**
	 * Compound assignments carry no command here; setJavaPfmcs later attaches one that wraps the
	 * matching binary operator's command.
	 */
	Operator pluseq = new Operator("+=", null, 10);
	Operator minuseq = new Operator("-=", null, 10);
	Operator muleq = new Operator("*=", null, 10);
	Operator diveq = new Operator("/=", null, 10);
	Operator modeq = new Operator("%=", null, 10);
	Operator andeq = new Operator("&=", null, 10);
	Operator oreq = new Operator("|=", null, 10);
	Operator xoreq = new Operator("^=", null, 10);
	Operator lseq = new Operator("<<=", null, 10);
	Operator rseq = new Operator(">>=", null, 10);
	Operator urseq = new Operator(">>>=", null, 10);
	
	/**
	 * OperatorIdentifiers for operators added by JavaOperatorTable
	 */
	public enum JavaOperators implements OperatorIdentifier {
		/**
		 * Keys used to register and look up the added operators; every getter below reads from the
		 * table by one of these keys rather than from the fields.
		 */
		PREINC, PREDEC, POSTINC, POSTDEC, TERNCOND, PLUSEQUAL, MINUSEQUAL, TIMESEQUAL, DIVIDEEQUAL, MODEQUAL, ANDEQUAL, OREQUAL, XOREQUAL, LSHIFTEQUAL, RSHIFTEQUAL, URSHIFTEQUAL
	}
	
	/**
	 * standard constructor allows for the optional ** operator
	 *
	 */
	public JavaOperatorTable() {
		// Same as passing "**" and "^" to the two-string constructor.
		this("**", "^");
	}
	
	/**
	 * Constructs the table from an existing operator table.
	 */
	public JavaOperatorTable(OperatorTable2 ot, String doublePower, String power) {
		// Field initializers run right after the super call, so the operator fields are already
		// non-null when addJavaOps reads them.
		super(ot, doublePower, power);
		addJavaOps();
		setJavaPfmcs();
	}
	
	/**
	 * @param powerSym The symbol to use for power.
	 */
	public JavaOperatorTable(String powerSym) {
		this(powerSym, "^");
	}
	
	/**
	 * @param doubleStar a string representing the exponentiation symbol
	 * @param power a string representing the alternative power symbol
	 */
	public JavaOperatorTable(String doubleStar, String power) {
		super(doubleStar, power);
		addJavaOps();
		setJavaPfmcs();
	}
	
	/**
	 * Default function adds additional strings from Java.
	 */
	protected void addJavaOps() {
		// Increments and decrements are placed relative to unary minus, while the conditional and
		// the compound assignments are placed relative to assignment.
		addOperator(JavaOperators.PREINC, preinc, getUMinus());
		addOperator(JavaOperators.PREDEC, predec, getUMinus());
		addOperator(JavaOperators.POSTINC, postinc, getUMinus());
		addOperator(JavaOperators.POSTDEC, postdec, getUMinus());
		// The conditional goes in through insertOperator rather than addOperator, unlike every
		// other operator here.
		insertOperator(JavaOperators.TERNCOND, ternaryCond, getAssign());
		
		addOperator(JavaOperators.PLUSEQUAL,pluseq,getAssign());
		addOperator(JavaOperators.MINUSEQUAL,minuseq,getAssign());
		addOperator(JavaOperators.TIMESEQUAL,muleq,getAssign());
		addOperator(JavaOperators.DIVIDEEQUAL,diveq,getAssign());
		addOperator(JavaOperators.MODEQUAL,modeq,getAssign());
		addOperator(JavaOperators.ANDEQUAL,andeq,getAssign());
		addOperator(JavaOperators.OREQUAL,oreq,getAssign());
		addOperator(JavaOperators.XOREQUAL,xoreq,getAssign());
		addOperator(JavaOperators.LSHIFTEQUAL,lseq,getAssign());
		addOperator(JavaOperators.RSHIFTEQUAL,rseq,getAssign());
		addOperator(JavaOperators.URSHIFTEQUAL,urseq,getAssign());
	}
	
	public Operator getAndEquals() { return getOperator(JavaOperators.ANDEQUAL); }
	public Operator getDivideEquals() { return getOperator(JavaOperators.DIVIDEEQUAL); }
	public Operator getLShiftEquals() { return getOperator(JavaOperators.LSHIFTEQUAL); }
	public Operator getMinusEquals() { return getOperator(JavaOperators.MINUSEQUAL); }
	public Operator getModEquals() { return getOperator(JavaOperators.MODEQUAL); }
	public Operator getOrEquals() { return getOperator(JavaOperators.OREQUAL); }
	public Operator getPlusEquals() { return getOperator(JavaOperators.PLUSEQUAL); }
	public Operator getPostDec() { return getOperator(JavaOperators.POSTDEC); }
	public Operator getPostInc() { return getOperator(JavaOperators.POSTINC); }
	public Operator getPreDec() { return getOperator(JavaOperators.PREDEC); }
	public Operator getPreInc() { return getOperator(JavaOperators.PREINC); }
	public Operator getRShiftEquals() { return getOperator(JavaOperators.RSHIFTEQUAL); }
	/**
	 * The cast throws ClassCastException if something other than a TernaryOperator is registered
	 * under TERNCOND.
	 */
	public TernaryOperator getTernCond() { return (TernaryOperator) getOperator(JavaOperators.TERNCOND); }
	public Operator getTimesEquals() { return getOperator(JavaOperators.TIMESEQUAL); }
	public Operator getURShiftEquals() { return getOperator(JavaOperators.URSHIFTEQUAL); }
	public Operator getXOrEquals() { return getOperator(JavaOperators.XOREQUAL); }

	
	/**
	 * Default function assigns the default pfmcs
	 */
	protected void setJavaPfmcs() {
		// Each call looks the operator up by key, so this must run after addJavaOps has registered
		// them.
		getPreInc().setPFMC(new PreInc());
		getPreDec().setPFMC(new PreDec());
		getPostInc().setPFMC(new PostInc());
		getPostDec().setPFMC(new PostDec());
		// The base command is read once, here. For x = 2, "x += 3" pushes 2 then 3 through the add
		// command and stores 5 in x. Replacing the add operator's command afterwards does not
		// change what += uses.
		getPlusEquals().setPFMC(new OpEquals(getAdd().getPFMC()));
		getMinusEquals().setPFMC(new OpEquals(getSubtract().getPFMC()));
		getTimesEquals().setPFMC(new OpEquals(getMultiply().getPFMC()));
		getDivideEquals().setPFMC(new OpEquals(getDivide().getPFMC()));
		getModEquals().setPFMC(new OpEquals(getMod().getPFMC()));
		getAndEquals().setPFMC(new OpEquals(getBitAnd().getPFMC()));
		getOrEquals().setPFMC(new OpEquals(getBitOr().getPFMC()));
		getXOrEquals().setPFMC(new OpEquals(getBitXor().getPFMC()));
		getLShiftEquals().setPFMC(new OpEquals(getLShift().getPFMC()));
		getRShiftEquals().setPFMC(new OpEquals(getRShift().getPFMC()));
		getURShiftEquals().setPFMC(new OpEquals(getURShift().getPFMC()));
	}
}
