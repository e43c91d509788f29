/*
 * Picks the extreme element of a list with a Comparative. Scanning from the first element, a later
 * element replaces the current best when comp.compare(candidate, best) is true, so LT selects a
 * minimum and GT a maximum. An empty list is handled by zeroLengthErrorBehaviour.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * A mathematical function.
 */
public class MinMax extends ArrayFunctionBase {

	/**
	 * Constructor using the given comparison.
	 */
	public MinMax(Comparative comp) {
		super();
		this.comp = comp;
		numberOfParameters = -1;
	}
	
	/**
	 * Constructor
	 */
	public MinMax(boolean min) {
		if(min)
			comp = new Comparative(Comparative.LT);
		else
			comp = new Comparative(Comparative.GT);
	}
	
	protected Comparative comp;
	
	@Override
	protected Object calc(java.util.List list) throws EvaluationException
	{
		return minmax(list);
	}
	
	public Object minmax(java.util.List list) throws EvaluationException 
	{
		if(list.size()==0) {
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
		final java.util.List flist = list;
		Object ret = flist.get(0);
		for(int i=1;i<flist.size();++i)
		{
			// The candidate is the first argument; with LT on [3,1,2], 1 replaces 3, then 2 does
			// not replace 1, giving 1.
			if(comp.compare(flist.get(i),ret)) {
				ret = flist.get(i);
			}
		}		
		return ret;
	}
	
	/**
	 * Returns the Comparative
	 */
	public Comparative getComp() {
		return comp;
	}

	private static final long serialVersionUID = 310L;
}
