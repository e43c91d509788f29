/*
 * Evaluates a node tree to a double by recursive descent over constant, variable and function
 * nodes, boxing the result only in eval and evaluate. Constant values, variable values and command
 * results all pass through fromObject, which maps a Number to its double value, a Boolean to 1 or
 * 0, and rejects null and any other type. A function whose command is an EvaluatingFunction
 * receives the node and this evaluator and evaluates its own children. Otherwise the arguments are
 * evaluated first and passed to the most specific double interface the command implements, falling
 * back to the shared stack and run.
 */
package com.brarovel.jep.reals;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PostfixMathCommandI;

import java.util.Stack;

import unnamed.ConstantNode;
import unnamed.EvaluatingFunction;
import unnamed.FunctionNode;
import unnamed.VariableNode;
import unnamed.Node;
import unnamed.BinaryEvaluable;
import unnamed.DoubleSupplier;
import unnamed.ResultSupplier;
import unnamed.DoubleUnaryEvaluable;

/**
 * Evaluator which calculates purely as double precision reals.
 * Values must be numbers or booleans.
 */
public class RealEvaluator implements Evaluator {
	private static final long serialVersionUID = 300L;
    /**
     * Fallback paths push the arguments, call run, then pop one value as the result.
     */
    private transient Stack stack = new Stack();

    /**
     * Convert an object to  double, including Boolean to 1 or 0.
     * Throws EvaluationException otherwise.
     *
     * @param o the object to convert
     * @return the double value
     * @throws EvaluationException the object is null or not a number or boolean
     */
    static double fromObject(Object o) throws EvaluationException {
    	if(o==null) {
    		throw new EvaluationException("Null value encountered");
    	}
    	else if(o instanceof Number) {
    		Number n = (Number) o;
    		return n.doubleValue();
    	}
    	else if(o instanceof Boolean) {
    		Boolean b = (Boolean) o;
    		// true becomes 1 and false 0, so Boolean results can be returned as doubles.
    		return b.booleanValue()?1:0;
    	}
    	else {
    		throw new EvaluationException("Cannot convert " + o.getClass().getName() + " " + o + " to a double");
    	}
    }

    private void readObject(java.io.ObjectInputStream stream)
    		throws java.io.IOException, ClassNotFoundException {
    	stream.defaultReadObject();
    	stack = new Stack();
    }

	public RealEvaluator() {}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Evaluator#eval
	 */
	public Object eval(Node node) throws EvaluationException {
		// Unlike evaluate, leaves the stack untouched; EvaluatingFunction implementations call
		// this for child nodes during an evaluation already in progress.
		return visit(node);
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Evaluator#evaluate
	 */
	public Object evaluate(Node node) throws EvaluationException {
		// Clears values left behind if an earlier evaluation threw between a push and its pop.
		stack.clear();
		return visit(node);
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Evaluator#getLightWeightInstance()
	 */
	public JepComponent getLightWeightInstance() {
		// A new instance has its own stack, so it evaluates independently of this one.
		return new RealEvaluator();
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.Evaluator#init(com.brarovel.jep.Jep)
	 */
	public void init(Jep jep) {}

    /**
     * Evaluate a node.
     *
     * @param node the node to visit
     * @return the value of the node
     * @throws EvaluationException error during evaluation
     */
	protected double visit(Node node) throws EvaluationException {
		if(node instanceof ConstantNode) {
			ConstantNode cn = (ConstantNode) node;
			return visitConstant(cn);
		}
		else if(node instanceof VariableNode) {
			VariableNode vn = (VariableNode) node;
			return visitVariable(vn);
		}
		else if(node instanceof FunctionNode) {
			FunctionNode fn = (FunctionNode) node;
			return visitFunction(fn);
		}
		else
			throw new EvaluationException("Bad node type");
	}

    /**
     * Visit all children of a node.
     *
     * @param node the node whose children are to visited.
     * @return the values of the children
     * @throws EvaluationException fro errors evaluating the children.
     */	
    protected double[] visitChildren(FunctionNode node) throws EvaluationException {
        double[] results = new double[node.getChildCount()];
        for (int i = 0; i < results.length; i++) {
            results[i]=visit(node.getChild(i));
        }
        return results;
    }

	protected double visitConstant(ConstantNode constNode) throws EvaluationException {
		return fromObject(constNode.value);
	}

	protected double visitFunction(FunctionNode node) throws EvaluationException {
		
    	PostfixMathCommandI pmc = node.getCommand();
    	if(pmc==null) {
    		throw new EvaluationException("PostfixMathCommand for "+node.getName()+" not found");
    	}
    	
    	// Checked before any child is evaluated, so the command decides which children to
    	// evaluate. A null result, such as the lazy logical AND returning null, becomes an
    	// EvaluationException in fromObject.
    	if(pmc instanceof EvaluatingFunction) {
    		EvaluatingFunction cef = (EvaluatingFunction) pmc;
    		return fromObject(cef.evaluate(node,this));
    	}
    	
		// For each child count, the specialised interfaces are tried before the stack fallback.
		switch(node.getChildCount()) {
		case 0:
            if(pmc instanceof ResultSupplier) {
                ResultSupplier rs = (ResultSupplier) pmc;
                return rs.getResult();
            }
			if(pmc instanceof DoubleSupplier) {
				DoubleSupplier ds = (DoubleSupplier) pmc;
				return ds.getValue();
			}
		    // Sets the count before run so a command with a variable number of arguments knows how
		    // many stack entries to pop.
		    pmc.setCurNumberOfParameters(0);
			pmc.run(stack);
			return fromObject(stack.pop());
		case 1:
			double r = visit(node.getChild(0));
			if(pmc instanceof DoubleUnaryEvaluable) {
				DoubleUnaryEvaluable due = (DoubleUnaryEvaluable) pmc;
				return due.evaluate(r);
			}
			if(pmc instanceof DoubleSupplier) {
				DoubleSupplier ds = (DoubleSupplier) pmc;
				double[] unaryArgs = new double[] { r };
				return ds.getValue(unaryArgs);
			}
			// Boxed for the stack; run sees Double objects.
			stack.push(new Double(r));
		    pmc.setCurNumberOfParameters(1);
			pmc.run(stack);
			return fromObject(stack.pop());
		case 2:
			// Left child is evaluated first and pushed first. For children 5 and 2, the stack
			// holds 5.0 then 2.0, with 2.0 on top.
			double r1 = visit(node.getChild(0));
			double r2 = visit(node.getChild(1));
			if(pmc instanceof BinaryEvaluable) {
				BinaryEvaluable bf = (BinaryEvaluable) pmc;
				return bf.evaluate(r1,r2);
			}
			if(pmc instanceof DoubleSupplier) {
				DoubleSupplier ds = (DoubleSupplier) pmc;
				double[] binaryArgs = new double[] { r1, r2 };
				return ds.getValue(binaryArgs);
			}
			stack.push(r1);
			stack.push(r2);		    
			pmc.setCurNumberOfParameters(2);
			pmc.run(stack);
			return fromObject(stack.pop());
		default:			
			double[] r3;
			// Three or more children are evaluated left to right into an array. With three
			// arguments r3 has length 3 and setCurNumberOfParameters receives 3.
			r3 = visitChildren(node);
			
			if(pmc instanceof DoubleSupplier) {
				DoubleSupplier ds = (DoubleSupplier) pmc;
				return ds.getValue(r3);
			}
			
			for (int i = 0; i < r3.length; i++) {
				stack.push(r3[i]);
			}
		    pmc.setCurNumberOfParameters(r3.length);
			pmc.run(stack);
			return fromObject(stack.pop());
		}
	}

	protected double visitVariable(VariableNode var) throws EvaluationException {
		Object o = var.variable.getValue();
		// A null value is rejected here with the variable's name, rather than with the generic
		// message from fromObject.
		if(o==null)
			throw new EvaluationException("Variable "+var.getName()+" has a null value");
		return fromObject(o);
	}
}
