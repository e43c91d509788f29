package com.brarovel.jep.walkers;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.PostfixMathCommandI;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Stack;

import lombok.SneakyThrows;

import unnamed.ConstantNode;
import unnamed.EvaluatingFunction;
import unnamed.FunctionNode;
import unnamed.Node;
import unnamed.NodeWalker;
import unnamed.OperatorNode;
import unnamed.VariableNode;

/**
 * A node visitor that evaluates expressions using a stack.
 * <p>
 * This class is designed to be used without parameters as much as possible.
 * Thus it recognises when a function is EvaluatingFunction and calls the
 * evaluate method in preference to popping the stack.
 * 
 */
public class PostfixEvaluator extends NodeWalker implements Evaluator
{
	private static final long serialVersionUID = 300L;

	/**
	 * Transient fields are not restored on deserialization, so readObject has to create a new
	 * stack.
	 */
	protected transient Stack stack = new Stack();
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Without this the field would be null after deserialization.
		stack = new Stack();
	}


	/**
	 * Evaluates the expression represented by the node
	 * 
	 * @param n
	 *            the node to evaluate
	 * @return the object result
	 * @throws EvaluationException
	 *             if any exception occurs during evaluation
	 * 
	 *             This method is similar to evaluate but walks the sub-equations
	 *             and reports any exception as a new EvaluationException
	 *             carrying its message.
	 */
	@Override
	public Object eval(Node n) throws EvaluationException {
		try {
			// Unlike evaluate, the stack is not cleared first, so values pushed by an enclosing
			// walk stay underneath; only the top value is popped.
			walkSubEquations(n);
		} catch (JepException e) {
				throw new EvaluationException(e.getMessage());
		}
		return stack.pop();
	}

	/**
	 * Evaluates the expression represented by the node
	 * 
	 * @param n the node to evaluate
	 * @return the object result
	 *  
	 */
	@Override
	@SneakyThrows
	public Object evaluate(Node n)  {
		// Cleared first so values left by an earlier failed evaluation cannot be popped as the
		// result.
		stack.clear();
		try {
			walk(n);
		} catch (EvaluationException e) {
			// Rethrown as is so it is not wrapped twice; SneakyThrows lets the checked exception
			// pass although none is declared.
			throw e;
		} catch (JepException e) {
			throw new EvaluationException(e);
		}
		return stack.pop();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// A new instance, so it has its own stack.
		return new PostfixEvaluator();
	}

	@Override
	public void init(Jep j) {
	}

	@Override
	protected boolean supressExaminingChildren(Node n) {
		// first special case, EvaluatingFunctions handle children themselves
		if(n instanceof FunctionNode)
			return ((FunctionNode)n).getCommand() instanceof EvaluatingFunction;
		else
			return false;
	}


	// node visitors
	@Override
	protected void visit(ConstantNode cn, int nargs, int depth) {
		stack.push(cn.value);				
	}


	@Override
	protected void visit(FunctionNode node, int nargs, int depth) 
	throws EvaluationException{
		PostfixMathCommandI c = node.getCommand();
		// Set before run so the command knows how many stack values belong to this call.
		c.setCurNumberOfParameters(nargs);
		if(c instanceof EvaluatingFunction) 
			stack.push(((EvaluatingFunction)c).evaluate(node,this));
		else
			c.run(stack);
	}
	
	@Override
	protected void visit(OperatorNode node, int nargs, int depth) 
	throws EvaluationException{
		// Operators are evaluated exactly as functions are.
		visit((FunctionNode)node, nargs, depth);
	}

	@Override
	protected void visit(VariableNode vn, int nargs, int depth) {
		stack.push(vn.variable.getValue());
	}

}
