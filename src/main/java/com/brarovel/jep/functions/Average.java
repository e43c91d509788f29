package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.List;

import unnamed.DoubleUnaryEvaluable;

/**
 * Find the average value of the elements in an array. The values are evenly weighted.
 * The type of the returned value is determined by the objects in the array.
 * The average of an empty array can return <code>NaN</code> or throw an exception,
 * depending on the current configuration.
 */
public class Average extends ArrayFunctionBase implements DoubleUnaryEvaluable {

	private static final long serialVersionUID = 310L;

	protected static Add add = new Add();
	protected static Divide div = new Divide();

	/**
	 * @see  ArrayFunctionBase#calc(List)
	 */
	@Override
	protected Object calc(List nums) throws EvaluationException {
		return average(nums);
	}


	public Object average( List values ) throws EvaluationException {

		// An empty list returns NaN, throws, or falls through to the null-sum check below,
		// depending on zeroLengthErrorBehaviour.
		if(values.size()==0) {
			switch(zeroLengthErrorBehaviour) {
			case EXCEPTION:
				throwAtLeastOneExcep();
				break;
			case NAN:
				return NaN;
			default:
				break;
			}			
		}

		Object sum = null;
		Object avg;
		for( int i = 0;i < values.size();i++) {
			// The first element seeds the sum, so no typed zero is needed and the sum keeps the
			// elements' own type.
			if( i == 0 ) {
				sum = values.get( i );
			}
			else {
				sum = add.add( sum, values.get( i ) );
			}
		}

		// An empty list that was not handled above ends up here
		if( sum == null ) {
			throw new EvaluationException( "Can not calculate average of empty array" );
		}

		// For [1, 2, 3, 4] the sum is 10 and the division gives 10 / 4 = 2.5.
		avg = div.div( sum, values.size() );
		return avg;
	}

	/**
	 * The average of a single double is that value itself.
	 */
	@Override
	public double evaluate(double x) {
		return x;
	}

}
