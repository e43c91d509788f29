/*
 * Turns an expression text into a callable function of named parameters. init registers one Jep
 * variable per parameter, named name::parameter, parses the expression, and swaps those qualified
 * names in for the bare parameter names, then keeps the resulting tree and a lightweight
 * evaluator. run pops the call's arguments into those variables and evaluates the tree. The
 * constructors that take a Jep call init at once, while the other leaves it to the caller. run
 * throws until init has run, and that includes after deserialization, because the tree and the
 * evaluator are transient.
 */
package com.brarovel.jep.misc;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.walkers.SubstitutionVisitor;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import unnamed.Node;

/**
 * Class for creating functions from expressions.
 */
public class MacroFunction extends PostfixMathCommand implements JepComponent {
	
	/** svuid */
	private static final long serialVersionUID = 300L;

	private final String[] varNames;
	private final String expression;
	
	public MacroFunction(Jep jep, String function, String varName, String expr)
	{
		numberOfParameters = 1;
		name = function;
		varNames = new String[1];
		varNames[0] = varName;
		expression = expr;
		nParam = 1;
		variables = new Variable[nParam];
		init(jep);
	}

	public MacroFunction(Jep jep, String function, String[] varNames, String expr) {
		this(function, varNames, expr);
		init(jep);
	}

	public MacroFunction(String function, String[] varNames, String expr) {
		nParam = varNames.length;
		numberOfParameters = nParam;
		name = function;
		// Copies the array, so later edits by the caller don't change the parameters.
		this.varNames = varNames.clone();
		expression = expr;
		variables = new Variable[nParam];
	}

	
	private void readObject(java.io.ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Only the array is rebuilt here, so init must run again before run can succeed.
		variables = new Variable[nParam];
	}
	
	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
	
	public String[] getParameterNames() {
		return varNames.clone();
	}
	
	public Node getTopNode() {
		return topNode;
	}

	protected transient Node topNode;
	private transient Evaluator evaluator;
	
	private final int nParam;
	private transient Variable[] variables;

	@Override
	public void init(Jep jep) {
		/* This init method takes an expression of arbitrary depth and
		 * undertakes the relevant variable substitutions to create 
		 * another arbitrary depth expression, that can thus be evaluated. */

		evaluator = (Evaluator)jep.getEvaluator().getLightWeightInstance();
		evaluator.init(jep);
		String expr = expression;
		String[] newVarNames = new String[varNames.length];
		for(int i=0; i<nParam; i++) {
			// Example: function f with parameter x gets the variable f::x, so an existing user
			// variable x is left untouched.
			newVarNames[i] = name + "::"+varNames[i];
			variables[i] = jep.addVariable(newVarNames[i]);
		}
		try {
			Node tn = jep.getParser().parse(new StringReader(expr));  //top node
			topNode = new SubstitutionVisitor(jep).substitute(tn,varNames,newVarNames);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void run(Stack<Object> aStack)
            throws EvaluationException
	{
		if(topNode==null) {
			throw new EvaluationException("MacroFunction "+
					name+" init method must be used before evaluation");
		}
		// Parameters are filled from the last to the first, so the top of the stack is taken as
		// the last argument; f(2,5) over x,y sets y=5, then x=2.
		for(int i=nParam-1; i>=0; --i) {
			variables[i].setValue(aStack.pop());
		}
		aStack.push(evaluator.eval(topNode));
	}
	
	@Override
	public String toString() {
		StringBuilder blsb = new StringBuilder(name);
		blsb.append('(');
		for(int i=0; i<nParam; i++) {
			if(i>0)blsb.append(',');
			blsb.append(varNames[i]);
		}
		blsb.append("):=").append(expression);
		return blsb.toString();
	}


}
