package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Vector;

/**
 * Returns the cross product of two vectors &lt;a1,a2,a3&gt;&nbsp;x&nbsp;&lt;b1,b2,b3&gt;. Result is a vector.
 */
public class Cross extends BinaryFunction {


	private static final long serialVersionUID = 300L;


	/**
	 * Subtract instance
	 */
	protected Subtract sub = new Subtract();
	/**
	 * Multiply instance
	 */
	protected Multiply mul = new Multiply();

	/**
	 * Constructor
	 */
	public Cross() {
		super();
		sub.setName("-");
		mul.setName("*");
	}


	/**
	 * Calculate cross product of two vectors.
	 * @param obj1 object 1
	 * @param obj2 object 2
	 * @return result of cross product
	 * @throws EvaluationException invalid parameter instance 
	 * @see #cross(Vector, Vector)
	 */
	public Object cross( Object obj1, Object obj2) throws EvaluationException{
		// Only Vector arguments are accepted; any other type, including other lists, is rejected.
		if( obj1 instanceof Vector && obj2 instanceof Vector ) {
			return cross( (Vector)obj1, (Vector)obj2 );
		}
		else {
			throw new EvaluationException("Cross: Invalid parameter type, both arguments must be vectors");
		}
	}

	/**
	 * Calculate cross product of two vectors.
	 * @param left Vector 1
	 * @param right Vector 2
	 * @return result of cross product
	 * @throws EvaluationException Invalid Parameter
	 */
	public Object cross( Vector left, Vector right ) throws EvaluationException {
		int l = left.size();
		// Lengths are checked for equality before the dimension, so a 2 against a 3 fails with
		// this message.
		if( l != right.size() ) {
			throw new EvaluationException("Cross: both sides must be of same length");
		}
		else {
			Object result=null;
			// setSize is needed before setElementAt, which requires the index to be below the
			// current size. For example <1,0,0> x <0,1,0> gives <0,0,1>.
			if( l == 3 ) {
				result = new Vector<Object>(3);
				((Vector<Object>)result).setSize( 3 );
				((Vector<Object>)result).setElementAt(
						sub.sub( mul.mul( left.elementAt( 1 ), right.elementAt( 2 ) ),
						mul.mul( left.elementAt( 2 ), right.elementAt( 1 ) ) ), 0 );
				((Vector<Object>)result).setElementAt(
						sub.sub( mul.mul( left.elementAt( 2 ), right.elementAt( 0 ) ),
						mul.mul( left.elementAt( 0 ), right.elementAt( 2 ) ) ), 1 );
				((Vector<Object>)result).setElementAt(
						sub.sub( mul.mul( left.elementAt( 0 ), right.elementAt( 1 ) ),
						mul.mul( left.elementAt( 1 ), right.elementAt( 0 ) ) ), 2 );
			} else if( l == 2 ){
				// For dimensions = 2, the cross-product
				// has only 1 value
				result = sub.sub( mul.mul( left.elementAt( 0 ), right.elementAt( 1 ) ),
						mul.mul( left.elementAt( 1 ), right.elementAt( 0 ) ) );
			}
			else {
				// Every other length, empty vectors included, is rejected.
				throw new EvaluationException("Cross: both sides must be either 2 or 3 dimensions");
			}
			return result;
		}
	}

	/**
	 * Evaluates the function.
	 *
	 * @param a Left operand
	 * @param b Right operand
	 * @return result of cross product
	 * @throws EvaluationException Invalid Parameter
	 * @see com.brarovel.jep.PostfixMathCommandI
	 */
	@Override
	public Object eval(Object a, Object b) throws EvaluationException {
		return cross(a,b);
	}

}
