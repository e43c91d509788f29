package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.List;

/**
 * Sums the parameters of the expression together.
 * The version of sum that is to be used is selected at runtime
 * from the arguments. This means cumulative addition behavior for
 * {@link Add} is maintained.
 */
public class VSum extends ArrayFunctionBase {
	private static final long serialVersionUID = 331L;
	
	/**
	 * Additions go through Add so that its type rules apply at runtime.
	 */
	protected Add add = new Add();
	
	/**
	 * Default Constructor.
	 */
	public VSum() {
		super();
	}

    @Override
    protected Object calc(List al) throws EvaluationException {
        return sum(al);
    }
    
	public Object sum(List al) throws EvaluationException {
        // The first element seeds the accumulator and each later one is added on the right, so
        // [a,b,c] gives (a+b)+c.
        Object accumulator = null;
        for (int i=0; i < al.size(); i++) {
        	if (i == 0) {
        		accumulator = al.get(i);
        	} else {
        		accumulator = add.add(accumulator,al.get(i));
        	}
        }
        // An empty list gives 0.0, as does a list whose only element is null.
        return accumulator == null ? Double.valueOf(0.0) : accumulator;
	}
}
