package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

import unnamed.EvaluatingFunction;
import unnamed.Node;
import unnamed.VariableNode;

/**
 * Abstract class, providing utility methods for increment and decrement functions.
 */
public abstract class AbstractInc extends PostfixMathCommand implements EvaluatingFunction {
	/**
	 * Serialization version of this class.
	 */
	static final long serialVersionUID = 320L;

	/**
	 * Takes exactly one argument, the variable to change.
	 */
	public AbstractInc() {
		super(1);
	}
	
	/**
	 *  Get the value of the variable.
	 *  
	 * @param v The variable whose value is required
	 * @return double value of variables value.
	 * @throws EvaluationException if Variables value is not a Number.
	 */
	protected double getVal(Variable v) throws EvaluationException {
		// Any Number is read as a double, so an integer value is stored back as a Double after the
		// change.
		Object o = v.getValue();
		if(o instanceof Number) {
			return ((Number) o).doubleValue();
		} else
			throw new EvaluationException("increment/decrement: variable value should be a Number, it is "+o);
	}
	
	/**
	 * Get the variable from the node.
	 * 
	 * @param nn Node object from which variable is required.
	 * @return Variable object representation of Node.
	 * @throws EvaluationException if the argument is not variable node.
	 */
	protected Variable getVar(Node nn) throws EvaluationException {
		// Only a plain variable child is accepted, so an expression such as ++(x+1) is rejected
		// here.
		Node n = nn.getChild(0);
		if (n instanceof VariableNode)
			return ((VariableNode) n).variable;
		else
			throw new EvaluationException("increment/decrement: argument should be a variable it is "+n);
	}
	
	/**
	 * Evaluation happens in evaluate, which can reach the variable node; the stack path has only
	 * values and so cannot assign.
	 */
	@Override
	public void run(Stack inStack) throws EvaluationException {
		throw new EvaluationException("increment/decrement: run method should not have been called.");

	}
	
}
