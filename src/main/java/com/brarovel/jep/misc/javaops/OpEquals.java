package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

import unnamed.EvaluatingFunction;
import unnamed.FunctionNode;
import unnamed.LValue;
import unnamed.Node;
import unnamed.VariableNode;

/**
 * PostfixMathCommand class that takes the first child as an LValue and uses it
 * plus the value of the second child with the PostfixMathCommandI used
 * to construct this class.
 */
public class OpEquals extends PostfixMathCommand implements EvaluatingFunction {
	
	private static final long serialVersionUID = 300L;
	Stack stack = new Stack();
	PostfixMathCommandI fun;
	
	/**
	 * @param fun the command that will be used with
	 * two Objects from the stack.
	 */
	public OpEquals(PostfixMathCommandI fun) {
		// Takes exactly two children: the target and the value.
		super(2);
		this.fun = fun;
	}
	
	/**
	 * Works on the node rather than on stack values, because the left child must be written back
	 * to, not only read.
	 */
	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		if(node.getChildCount()!=2) {
			throw new EvaluationException("Assignment operator must have 2 operators.");
		}
		
		// evaluate RHS
		Object rhs = ev.eval(node.getChild(1));
		// get the LHS
		Node l = node.getChild(0);
		// evaluate LHS
		Object lhs = ev.eval(node.getChild(0));
		// use the command to combine the rhs and lhs
		stack.clear();
		// The left value is pushed first so that non-commutative commands such as subtract or
		// shift get the operands in source order.
		stack.push(lhs);
		stack.push(rhs);
		// The wrapped command is told it has two arguments before it runs.
		fun.setCurNumberOfParameters(2);
		fun.run(stack);
		// get the result from the stack
		if(stack.size()!=1) throw new EvaluationException("Stack error");
		Object result = stack.pop();
		// set the value in LHS
		if(l instanceof VariableNode) {
			Variable v = ((VariableNode)l).variable;
			v.setValue(result);
		} else if(l instanceof FunctionNode && ((FunctionNode) l).getCommand() instanceof LValue) {
			LValue lv = (LValue) ((FunctionNode) l).getCommand();
			lv.set(ev, l, result);
		}
		else {
			throw new EvaluationException("Assignment should have a variable or LValue for the lhs.");
		}
		
		// return result
		return result;
	}
	/**
	 * Only evaluate is meant to be used.
	 */
	@Override
	public void run(Stack inStack) throws EvaluationException {
		throw new EvaluationException("Assign: run methods should not have been called");
	}
}
