package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import java.util.Vector;

import unnamed.BinaryEvaluable;

/**
 * A class which implements the binary operation of division.
 *
 * It also implements the BinaryEvaluable interface providing a
 * number of overloaded evaluate(,) functions. These are
 * inherently faster than the generic eval(Object,Object) function
 * because they take advantage of run time knowledge of the parameter types.
 */
public class Divide extends BinaryFunction implements BinaryEvaluable {

	private static final long serialVersionUID = 300L;

	/**
	 * Divides complex by complex, result complex
	 * @param left Complex1
	 * @param right Complex2
	 * @return Resulting Complex
	 */
	public Complex div(Complex left,Complex right) {
		return left.div(right);
	}

	/**
	 * Divides complex by number, result complex
	 * @param left Complex1
	 * @param right Number2
	 * @return Resulting Complex
	 */
	public Complex div(Complex left,Number right) {
		// Both parts are divided by the real divisor: (4+2i) / 2 gives 2+1i. A zero divisor yields
		// infinite or NaN parts rather than an exception.
		double r = left.re()/right.doubleValue();
		double i = left.im()/right.doubleValue();
		return new Complex(r,i);
	}

	/**
	 * Divides number by complex, result complex
	 * @param left Number1
	 * @param right Complex2
	 * @return result Complex
	 */
	public Complex div(Number left,Complex right) {
		// The real numerator is promoted to a complex value with a zero imaginary part.
		Complex lhs = new Complex(left.doubleValue(),0.0);
		return lhs.div(right);
	}

	/**
	 * Divides number by number, result double
	 * @param left Number1
	 * @param right Number2
	 * @return Resulting Double
	 */
	public Double div(Number left,Number right) {
		// Integers are widened, so there is no integer division: 7 / 2 gives 3.5, x / 0 gives
		// Infinity and 0 / 0 gives NaN.
		double result = left.doubleValue()/right.doubleValue();
		return new Double(result);
	}

	/**
	 * Evaluates {@link #div(Number,Number) div(Number,Number)},
	 * 		  {@link #div(Number,Complex) div(Number,Complex)},
	 * 		  {@link #div(Complex,Number) div(Complex,Number)} or
	 * 		  {@link #div(Complex,Complex) div(Complex,Complex)}
	 * depending on the runtime types of the parameters
	 * @param left Number1
	 * @param right Number2
	 * @return Resulting Object
	 * @throws IllegalParameterException Invalid Parameter
	 */
	public Object div(Object left,Object right) throws IllegalParameterException {
		// Only a Number or Complex divisor is accepted after a scalar numerator; a Vector divisor
		// falls through to the exception.
		if( left instanceof Number) {
			if( right instanceof Number) {
				return div((Number)left,(Number)right);
			}
			else if(right instanceof Complex) {
				return div((Number)left,(Complex)right);
			}
		}
		else if( left instanceof Complex) {
			if( right instanceof Complex) {
				return div((Complex)left,(Complex)right);
			}
			else if(right instanceof Number) {
				return div((Complex)left,(Number)right);
			}
		}
		else if( left instanceof Vector ) {
			return div( (Vector)left, right );
		}
		throw new IllegalParameterException(this,1,left);
	}

	/**
	 * Divides a vector by something scalar, result vector
	 * @param left Vector
	 * @param right Divisor
	 * @return Object Result
	 * @throws IllegalParameterException Invalid parameter
	 */
	public Vector div( Vector left, Object right ) 
	throws IllegalParameterException {
		// Each element goes back through div(Object,Object), so nested vectors recurse and an
		// unsupported element type throws. For example [2, 4] / 2 gives [1.0, 2.0].
		Vector result = new Vector(left.size());
		for( int i=0; i < left.size(); i++) {
			result.addElement( div( left.elementAt(i), right));
		}
		return result;
	}


	/**
	 * Evaluates.
	 *
	 * @param left Left operand
	 * @param right Right operand
	 * @return The result of the division.
	 * @throws IllegalParameterException Invalid Parameter
	 * @see com.brarovel.jep.PostfixMathCommandI
	 * @see #div(Object, Object)
	 */
	@Override
	public Object eval(Object left, Object right) throws IllegalParameterException {
		return div(left,right);
	}


	@Override
	public double evaluate(double left, double right) {
		// Follows the same IEEE rules as div(Number,Number), so dividing by zero gives Infinity or
		// NaN.
		return left/right;
	}
}
