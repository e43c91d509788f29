package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import java.util.Vector;

import unnamed.BinaryEvaluable;

public class Multiply extends NaryBinaryFunction implements BinaryEvaluable {

	@Override
	public Object eval(Object a, Object b) throws IllegalParameterException {
		return mul(a,b);
	}

	/**
	 * Multiplies a and b
	 */
	public Object mul(Object a, Object b) throws IllegalParameterException {
		if(a instanceof Number) {
			if(b instanceof Number)
				return mul((Number)a, (Number)b);
			else if(b instanceof Complex)
				return mul((Complex)b, (Number)a);
			else if(b instanceof Vector)
				return mul((Number)a, (Vector)b);
		}
		else if(a instanceof Complex) {
			if(b instanceof Number)
				return mul((Complex)a, (Number)b);
			else if (b instanceof Complex)
				return mul((Complex)a, (Complex)b);
			else if(b instanceof Vector)
				return mul((Complex)a, (Vector)b);
		}
		else if(a instanceof Vector) {
			// A Vector on the left is multiplied element by element with whatever is on the right,
			// including another Vector.
			return mul((Vector)a, b);
		}

		// Reached for any type pair not handled above, such as a Number with a String.
		throw new IllegalParameterException(this, a, b);
	}

	/**
	 * Multiplies a and b
	 */
	public Vector mul(Object a, Vector v) throws IllegalParameterException 
	{
		// Each element goes back through the generic mul, so nested Vectors are handled
		// recursively, e.g. 2*[1,[3]] gives [2.0,[6.0]].
		Vector ret = new Vector(v.size());
		for(int i=0;i<v.size();++i)
			ret.addElement(mul(a,v.elementAt(i)));
		return ret;
	}

	/**
	 * Multiplies v[i] and a
	 */
	public Vector mul(Vector v, Object a) throws IllegalParameterException 
	{
		Vector ret = new Vector(v.size());
		for(int i=0;i<v.size();++i)
			ret.addElement(mul(v.elementAt(i),a));
		return ret;
	}

	/**
	 * Multiplies a and b
	 * @param a number 
	 * @param b number 
	 * @return multiple of a and b
	 */
	public static Double mul(Number a, Number b)
	{
		// Integers also come back as Double, so 2*3 is 6.0.
		return new Double(a.doubleValue()*b.doubleValue());
	}

	/**
	 * Multiplies a and b
	 * @param a complex
	 * @param b complex
	 * @return multiple of a and b
	 */
	public static Complex mul(Complex a,Complex b)
	{
		return a.mul(b);
	}

	/**
	 * Multiplies a and b
	 * @param a complex
	 * @param b number 
	 * @return multiple of a and b
	 */
	public static Complex mul(Complex a,Number b)
	{
		return a.mul(b.doubleValue());
	}

	private static final long serialVersionUID = 300L;

	@Override
	public double evaluate(double a, double b) {
		return a*b;
	}
}
