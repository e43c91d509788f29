/*
 * Gathers a variable number of arguments from the evaluation stack into a Vector, keeps their
 * left-to-right order and pushes the Vector back.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;
import java.util.Vector;

/**
 * List function.
 * The list function returns a java.util.Vector of objects 
 * from a comma separated list.
 */
public class List extends PostfixMathCommand {
    
	public List() {
		super();
		numberOfParameters = -1;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void run(Stack inStack) throws EvaluationException
	{
		checkStack(inStack); 
		Vector r; 
		if(curNumberOfParameters>0) {
			r = new Vector(curNumberOfParameters);
			// setSize fills the Vector with nulls so elements can be placed by index while popping
			// in reverse.
			r.setSize(curNumberOfParameters);
			// The last argument is on top, so the arguments 1,2,3 pop as 3,2,1 into indices 2,1,0.
			for(int i=curNumberOfParameters-1;i>=0;--i) {
				Object param = inStack.pop();
				r.setElementAt(param, i);
			}
		}
		else {
			// Zero arguments give an empty Vector.
			r = new Vector(0);
		}
		inStack.push(r);
	}
	
	private static final long serialVersionUID = 300L;
}
