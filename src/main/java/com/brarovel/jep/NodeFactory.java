/*
 * Builds expression tree nodes and links each child to its parent as it goes. The
 * constant-building methods fold an operator or function over given children: they build the
 * ordinary node, evaluate it with the bound Jep instance's evaluator and wrap the result. Variable
 * nodes take their Variable from the Jep instance's variable table. Every method that reaches the
 * Jep instance needs init to have run first.
 */
package com.brarovel.jep;

import unnamed.ConstantNode;
import unnamed.FunctionNode;
import unnamed.Node;
import unnamed.OperatorNode;
import unnamed.VariableNode;

/**
 * Builds the nodes of expression trees. Variables are looked up in, or added to, the Jep
 * instance's variable table.
 */
public class NodeFactory implements JepComponent {
	private static final long serialVersionUID = 300L;

	/**
	 * Set by init; transient, so a deserialized factory must be initialised again before use.
	 */
	protected transient Jep jep;

	public NodeFactory() {
	}

	/** A constant node holding the value of op applied to child. */
	public ConstantNode buildConstantNode(Operator op, Node child) throws ParseException {
		return buildConstantNode(op, new Node[] {child});
	}

	/** A constant node holding the value of op applied to left and right. */
	public ConstantNode buildConstantNode(Operator op, Node left, Node right) throws ParseException {
		return buildConstantNode(op, new Node[] {left, right});
	}

	/** A constant node holding the value of op applied to children. */
	public ConstantNode buildConstantNode(Operator op, Node[] children) throws ParseException {
		// Folding + over constants 2 and 3, for example, builds an operator node with both
		// children, evaluates it to 5 and returns a constant node holding 5; the temporary
		// operator node is dropped.
		return buildConstantNode(evaluate(buildOperatorNode(op, children)));
	}

	/** A constant node holding the value of the function pfmc applied to children. */
	public ConstantNode buildConstantNode(PostfixMathCommandI pfmc, Node[] children) throws ParseException {
		return buildConstantNode(evaluate(buildFunctionNode(pfmc.getName(), pfmc, children)));
	}

	public ConstantNode buildConstantNode(ConstantNode node) {
		return buildConstantNode(node.value);
	}

	public ConstantNode buildConstantNode(Object value) {
		return new ConstantNode(value);
	}

	private Object evaluate(Node node) throws ParseException {
		try {
			return jep.getEvaluator().evaluate(node);
		} catch (EvaluationException e) {
			// An evaluation error during folding is rethrown as a ParseException with the original
			// as cause, so it surfaces as an error of the parse.
			throw new ParseException(e);
		}
	}

	/** A copy of fn with other arguments. */
	public FunctionNode buildFunctionNode(FunctionNode fn, Node[] args) throws ParseException {
		return buildFunctionNode(fn.getName(), fn.getCommand(), args);
	}

	public FunctionNode buildFunctionNode(String name, PostfixMathCommandI pfmc, Node[] args) throws ParseException {
		// A null command, or an argument count that the command's checkNumberOfParameters rejects,
		// stops the build with a ParseException naming the function and the count.
		if (pfmc == null || !pfmc.checkNumberOfParameters(args.length))
			throw new ParseException("Function " + name + " unknown or called with " + args.length + " arguments");
		FunctionNode node = new FunctionNode(args.length);
		node.setFunction(name, pfmc);
		setChildren(node, args);
		return node;
	}

	public OperatorNode buildOperatorNode(Operator op, Node child) {
		return buildOperatorNode(op, new Node[] {child});
	}

	public OperatorNode buildOperatorNode(Operator op, Node left, Node right) {
		return buildOperatorNode(op, new Node[] {left, right});
	}

	public OperatorNode buildOperatorNode(Operator op, Node[] children) {
		OperatorNode node = new OperatorNode(children.length);
		node.setOperator(op);
		setChildren(node, children);
		return node;
	}

	/** An operator node whose children are still to be set. */
	public OperatorNode buildUnfinishedOperatorNode(Operator op) {
		OperatorNode node = new OperatorNode(0);
		node.setOperator(op);
		return node;
	}

	/**
	 * Child i goes to slot i and gets a link back to the parent, so the tree can be walked in both
	 * directions.
	 */
	private static void setChildren(Node parent, Node[] children) {
		for (int i = 0; i < children.length; i++) {
			parent.setChild(children[i], i);
			children[i].setParent(parent);
		}
	}

	public VariableNode buildVariableNode(Variable var) {
		VariableNode node = new VariableNode();
		node.variable = var;
		return node;
	}

	public VariableNode buildVariableNode(VariableNode node) {
		// The new node refers to the same Variable object, so both nodes see any change to its
		// value.
		return buildVariableNode(node.variable);
	}

	/** A node for the named variable, which is added to the variable table if it is new. */
	public VariableNode buildVariableNode(String name) {
		return buildVariableNode(jep.getVariableTable().addVariable(name));
	}

	/**
	 * As buildVariableNode(String), but an unknown name is only added when the Jep instance
	 * allows undeclared variables.
	 */
	public VariableNode buildVariableNodeCheckUndeclared(String name) throws ParseException {
		Variable var = jep.getVariableTable().getVariable(name);
		if (var == null) {
			// For an unknown name with undeclared variables disallowed, the error quotes the name,
			// as in Unrecognised symbol "y", and the table is left as it was.
			if (!jep.getAllowUndeclared())
				throw new ParseException("Unrecognised symbol \"" + name + "\"");
			var = jep.getVariableTable().addVariable(name);
		}
		return buildVariableNode(var);
	}

	@Override
	public void init(Jep j) {
		jep = j;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// Returns a fresh, unbound factory that shares no state with this one; it needs its own
		// init before use.
		return new NodeFactory();
	}
}
