/*
 * Pairs each constant with either an int or a string payload; int-built constants leave
 * stringValue null and string-built ones leave intValue at 0.
 */
package com.soltador.calculator.data;

public enum ExpressionEnum {

	INT_FORMULA1(1), INT_FORMULA2(2), INT_FORMULA3 (3), INT_FORMULA4 (4),
	STRING_FORMULA1 ("formula1"), STRING_FORMULA2("formula2"), STRING_FORMULA3 ("formula3"), STRING_FORMULA4 ("formula4");
	private String stringValue;
	private int intValue;

	ExpressionEnum(String toString){
		stringValue = toString;
	}

	ExpressionEnum(int value){
		intValue = value;
	}

	public final String getStringValue(){
		return stringValue;
	}
	
	public final int getIntValue(){
		return intValue;
	}
}
