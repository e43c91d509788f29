package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import java.util.Vector;

import unnamed.BinaryEvaluable;

/**
 * Implements binary addition. This is the default implementation of addition
 * that can deal with doubles and complexs.
 *
 */
public class Add extends NaryBinaryFunction implements BinaryEvaluable {
  private static final long serialVersionUID = 300L;

  /** add function that adds two doubles together and returns the result.
   * This will be called when both arguments are of type Double
   * or a type that can be converted to double.
   */	
	public static Double add(Number left, Number right) {
	// All Number types are widened to double, so Integer 2 + Integer 3 gives Double 5.0.
	return new Double(left.doubleValue() + right.doubleValue());
	}

   /** add function that adds two Complex numbers together and 
    * returns the result.
    * This will be called when both arguments are of type Complex.
    */
	public static Complex add(Complex left, Complex right) {
	return new Complex(left.re() + right.re(), left.im() + right.im());
	}

    /** add function that adds a Complex number and a real number and 
     * returns the result.
     * This will be called when one argument is of type Complex and the other a Number.
     */
	public static Complex add(Complex left, Number right) {
	return new Complex(left.re() + right.doubleValue(), left.im());
	}

	/**
	 * Add two objects from the categories:
	 * <ul>
	 * <li> numbers
	 * <li> complex (but the right hand side can be a number)
	 * <li> Strings
	 * <li> Vectors of any of the above (but only if lengths match)
	 * </ul>
	 * 
	 * @return the result
	 */
	public Object add(Object left, Object right)
			throws EvaluationException {
		// Number plus Complex is sent to add(Complex, Number) with the arguments swapped. This is
		// valid because addition is commutative.
		if (left instanceof Number) {
			if (right instanceof Number)
				return add((Number) left, (Number) right);
			else if (right instanceof Complex)
				return add((Complex) right, (Number) left);
		} 
		else if (left instanceof Complex) {
			if (right instanceof Number)
				return add((Complex) left, (Number) right);
			else if (right instanceof Complex)
				return add((Complex) left, (Complex) right);
		}
		else if(left instanceof String && right instanceof String)
			return ((String)left)+((String)right);
		else if (left instanceof Vector && right instanceof Vector)
			return add((Vector)left,(Vector)right);
		else
			throw new IllegalParameterException(this, -1, left);
			
		// Reached when left is a Number or Complex but right is neither. The exception then names
		// right.
		throw new IllegalParameterException(this, -1, right);
	}

	/**
	 * Adds two vectors of compatible objects
	 * 
	 * @param left First vector to add
	 * @param right Second vector to add
	 * @return A vector representing the element-wise addition of left and right
	 * @throws EvaluationException if the sizes differ or the elements cannot be added
	 */
	public Vector add(Vector left, Vector right) throws EvaluationException {
        // Sizes are checked before any element is added, so no partial result is built.
        if(left.size()!=right.size())
			throw new EvaluationException(
					"Add: dimensions of vectors do not match, "+left.size()+", "+right.size());
		
		Vector res = new Vector(left.size());
		for(int i=0;i<left.size();++i)
			res.add(i,add(left.get(i),right.get(i)));
		return res;
	}

  @Override
	public Object eval(Object param0, Object param1) throws EvaluationException {
  	return add(param0, param1);
	}

  /**
   * The primitive path has no type dispatch and handles only reals.
   */
  public double evaluate(double x, double y) {
	  return x+y;
  }
}
