package com.brarovel.jep.misc;

import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.configurableparser.TernaryOperator;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.standard.StandardOperatorTable2;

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
		addOperator(ExtendedOperatorSet$ExtendedOperators.FACT, 
				new Operator("FACT","!", new ExtendedOperatorSet$Factorial(), 1029),
				getOperator(PsudoOperators.POSTFIX));

		addOperator(ExtendedOperatorSet$ExtendedOperators.PERCENT, 
				new Operator("PERCENT","%", new ExtendedOperatorSet$Percent(), 1029),
				getOperator(PsudoOperators.POSTFIX));

		// insert the ternary If operator
		insertOperator(ExtendedOperatorSet$ExtendedOperators.IF,
				new TernaryOperator("IF","?", ":", new If(),
						32776
						),
						this.getOperator(SpecialOperators.ASSIGN)
		);
	}
}
