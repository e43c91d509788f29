/*
 * Names the calculator's keys and maps each to the text that toString returns for it; keys built
 * with the no-argument constructor keep the field's default.
 */
package com.soltador.calculator.data;

public enum Key {
	MEM_CLEAR(""),
	MEM_READ(""),
	MEM_ADD(""),
	MEM_SUBTRACT(""),

	DIVIDE("/"),
	MULTIPLY("*"),
	ADD("+"),
	SUBTRACT("-"),
	NINE("9"),
	EIGHT("8"),
	SEVEN("7"),
	SIX("6"),
	FIVE("5"),
	FOUR("4"),
	THREE("3"),
	TWO("2"),
	ONE("1"),
	ZERO("0"),
	COMMA("."),
	SIN("\ufb03"),
	SIN_H("\ufb09"),
	ROOT("\ufb16"),
	COS("\ufb04"),
	COSH("\ufb0a"),
	X_ROOT_Y("\ufb12"),
	TAN("\ufb05"),
	TANH("\ufb0b"),
	ANS("\ufb11"),
	LOG("\ufb13"),
	LN("\ufb14"),
	SIN_MINUS_ONE("\ufb06"),
	SINH_MINUS_ONE("\ufb0c"),
	COS_MINUS_ONE("\ufb07"),
	COSH_MINUS_ONE("\ufb0d"),
	TAN_MINUS_ONE("\ufb08"),
	TANH_MINUS_ONE("\ufb0e"),
	EE("\ufb0f"),
	EQUALS,
	BACKSPACE,
	CLEAR,
	PLUS_MINUS("-"),
	POW("^"),
	SECOND,
	RAD_DEG,
	X_MIN_ONE("\ufb10"),
	X_EX("!"),
	PI("\u03c0"),
	CLOSE_PAR(")"),
	XTHREE("³"),
	XFOUR("⁴"),
	OPEN_PAR("("),
	XTWO("²"),
	EX("e^("),
	BIG_X("x");

	/**
	 * Several keys share one value, for example SUBTRACT and PLUS_MINUS both give "-" and the four
	 * MEM_ keys match each other, so toString cannot tell those keys apart.
	 */
	private String mValue = "";

	Key() {
	}

	Key(String value) {
		mValue = value;
	}

	@Override
	public final String toString() {
		return mValue;
	}
}
