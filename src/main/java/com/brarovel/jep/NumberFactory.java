package com.brarovel.jep;

import com.brarovel.jep.standard.Complex;

/**
 *
 * Interface for classes that generate number objects.
 *
 */
public interface NumberFactory extends JepComponent {

	/**
	 * Returns an instance of the standard representation of the value <code>1</code>.
	 * @return an object representing <code>1</code>.
	 */
	Object getOne();
	
	/**
	 * Returns an instance of the standard representation of the value <code>2</code>.
	 * @return an object representing <code>2</code>.
	 */
	Object getTwo();
	
	/**
	 * Returns an instance of the standard representation of the value <code>0</code>.
	 * @return an object representing <code>0</code>.
	 */
	Object getZero();
	
	/**
	 * Returns an instance of the standard representation of the value <code>-1</code>.
	 * @return an object representing <code>-1</code>.
	 */
	Object getMinusOne();
	
	/**
	 * Returns an object representing the supplied integer value.
	 * @param n integer value.
	 * @return an object representing the integer value.
	 */
	Object createNumber(int n);

	/**
	 * Returns an object representing the supplied short int value.
	 * @param n short value.
	 * @return an object representing the short value.
	 */
	Object createNumber(short n);

	/**
	 * Returns an object representing the supplied long int value.
	 * @param n long value.
	 * @return an object representing the long value.
	 */
	Object createNumber(long n);

	/**
	 * Returns an object representing the supplied double value.
	 * @param n double value.
	 * @return an object representing the double value.
	 */
	Object createNumber(double n);

	/**
	 * Returns an object representing the supplied float value.
	 * @param n float value.
	 * @return an object representing the float value.
	 */
	Object createNumber(float n);

	/**
	 * If supported returns an object representing the supplied Complex value.
	 * @param n complex value.
	 * @return an object representing the complex value.
	 * @throws ParseException if not supported
	 */
	Object createNumber(Complex n) throws ParseException;

	/**
	 * Parse string to produce a number.
	 * <p>It is the responsibility of the supplied Number Factory to 
	 * be able to parse the string.
	 * @param string to be parsed
	 * @return new Number object from the given string value
	 * @throws ParseException if the string is not a number
	 */
	Object createNumber(String string) throws ParseException;

	/**
	 * Create a new number during parsing where already using a Number object.
	 * @param n number
	 * @return the new Number
	 * @throws ParseException if the number cannot be represented
	 */
	Object createNumber(Number n) throws ParseException;

	/**
	 * If supported returns an object representing the supplied Boolean.
	 * @param n boolean value.
	 * @return an object representing the boolean value.
	 */
	Object createNumber(boolean n);
	
}
