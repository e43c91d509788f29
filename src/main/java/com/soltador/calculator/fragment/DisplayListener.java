package com.soltador.calculator.fragment;

import unnamed.KeypadActionListener;

public interface DisplayListener {

	/**
	 * Display change listener
	 * @param displayType Display type
	 * @param keypadActionListener Keypad action listener 
	 */
	public void onDisplayChanged(TYPE displayType,
			KeypadActionListener keypadActionListener);

	public void onMenuClicked();

	/**
	 * Kind of content shown in the display container. NONE comes with a null keypad listener.
	 */
	public enum TYPE {
		NONE,
		CALCULATOR,
		GRAPH,
		DEFINITE_INTEGRALS,
		DERIVATIVE,
		EQUATION_SOLVER
	}

}
