package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.OperatorTable2.BasicOperators;
import com.brarovel.jep.OperatorTable2.SpecialOperators;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.misc.nullwrapper.functions.NullLazyLogical;
import com.brarovel.jep.misc.nullwrapper.functions.NullSafeEquals;

import unnamed.NullWrapper;
import unnamed.OperatorKey;

/**
 * Wrapping operator table where the operators
 * have been wrapped to handle nulls.
 */
public class NullWrappingOperatorTable extends OperatorTable2 {

	private static final long serialVersionUID = 331L;

	OperatorTable2 root;
	boolean hasNullSafeEquals;

	public enum NullWrapperOperators implements OperatorKey {
		NULLSAFEEQUALS;
	}
	
	public NullWrappingOperatorTable(OperatorTable2 table, boolean hasNullEquals) {
		this.root = table;
		this.hasNullSafeEquals = hasNullEquals;

		// Each operator from the given table gets a special function if one applies, and otherwise
		// the generic null wrapper. It is set on a copy, so the given table keeps its own commands.
		for(OperatorKey key: table.keySet()) {
			Operator op = table.getOperator(key).copy();
			PostfixMathCommandI pfmc = wrapSpecialOperators(key,op);
			if(pfmc==null) {
				pfmc = NullWrapper.wrap(op.getPFMC());
			}
			op.setPFMC(pfmc);
			addOperator(key, op);
		}

		if (hasNullSafeEquals) {
			// Added under its own key with symbol "<=>" and value 458, but only when requested in
			// the constructor.
			addOperator(NullWrapperOperators.NULLSAFEEQUALS,new Operator("<=>",new NullSafeEquals(),458));
		} 
	}
	
	Operator getNullSafeEquals() {
		return getOperator(NullWrapperOperators.NULLSAFEEQUALS);
	}
	
	/**
	 * A non-null return is used as is and skips NullWrapper.wrap. Assignment and list return their
	 * own function, so they stay unwrapped.
	 */
	protected PostfixMathCommandI wrapSpecialOperators(OperatorKey key, Operator op) {
		if(key.equals(BasicOperators.AND)) {
			// AND and OR get a NullLazyLogical in place of their original function, which is not
			// wrapped.
			return new NullLazyLogical(NullLazyLogical.AND);
		} else if(key.equals(BasicOperators.OR)) {
			return new NullLazyLogical(NullLazyLogical.OR);
		} else if(key.equals(SpecialOperators.ASSIGN)) {
			// Assignment and list keep their original function
			return op.getPFMC();
		} else if(key.equals(SpecialOperators.LIST)) {
			return op.getPFMC();
		}
		
		return null;
	}
}
