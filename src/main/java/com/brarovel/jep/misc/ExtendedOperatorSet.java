package com.brarovel.jep.misc;

import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.configurableparser.TernaryOperator;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.standard.StandardOperatorTable2;

import java.util.Stack;

import unnamed.OperatorKey;

/**
 * 
 * Extension of the Operator set to include postfix factorial, postfix percent
 * and the IF function (ternary operator)
 * 
 */
public class ExtendedOperatorSet extends StandardOperatorTable2 {
	
	/** svuid */
	private static final long serialVersionUID = 330L;

	/**
	 * Constructor.
	 * Calls setExtendedPfmcs
	 */
	public ExtendedOperatorSet() {
		super();
		// Runs after the superclass constructor because the POSTFIX and ASSIGN operators looked up
		// there must already exist.
		setExtendedPfmcs();
	}
	
	/**
	 * Constructor.
	 * Copy constructor setting up a new table.
	 * Calls setExtendedPfmcs
	 * @param set an existing operator table.
	 */
	public ExtendedOperatorSet(OperatorTable2 set) {
		super(set);
		setExtendedPfmcs();
	}

	/**
	 * Registers postfix ! and %, then the ternary ?: operator positioned relative to ASSIGN.
	 */
	protected void setExtendedPfmcs() {
		// Factorial and percent are both registered against the POSTFIX pseudo-operator with the
		// same value.
		addOperator(ExtendedOperators.FACT, 
				new Operator("FACT","!", new Factorial(), 1029),
				getOperator(PsudoOperators.POSTFIX));

		addOperator(ExtendedOperators.PERCENT, 
				new Operator("PERCENT","%", new Percent(), 1029),
				getOperator(PsudoOperators.POSTFIX));

		// insert the ternary If operator
		insertOperator(ExtendedOperators.IF,
				new TernaryOperator("IF","?", ":", new If(),
						32776
						),
						this.getOperator(SpecialOperators.ASSIGN)
		);
	}

	/**
	 * Keys identifying the three operators added by ExtendedOperatorSet.
	 */
	public enum ExtendedOperators implements OperatorKey {FACT, PERCENT, IF}

	/**
	 * Postfix operator implementing the mathematical function factorial.
	 */
	public static class Factorial extends PostfixMathCommand {

		/** svuid */
		private static final long serialVersionUID = 300L;

		public Factorial() {
			numberOfParameters = 1;
		}

		@Override
		public void run(Stack<Object> stack) {
			// The argument is truncated to long, so 3.7 gives 6. Inputs below 2 give 1, and above 20
			// the product overflows.
			long p1 = ((Number)stack.pop()).longValue();
			long result = 1;
			for (long i = 2; i <= p1; ++i) {
			   result *= i;
			}
			stack.push(result);
		}
	}

	/**
	 * Postfix operator implementing the mathematical function percent.
	 */
	static class Percent extends PostfixMathCommand {
		
		/** svuid */
		private static final long serialVersionUID = 300L;

		public Percent() {
			super();
			numberOfParameters = 1;
		}
		
		/**
		 * divides the parameter by 100
		 */
		@Override
		public void run(Stack<Object> aStack) {
			// Any Number is widened to double, so the result is always a Double. 50 gives 0.5.
			double p0 = ((Number)aStack.pop()).doubleValue();
			aStack.push(p0/100.0);
		}
	}
}
