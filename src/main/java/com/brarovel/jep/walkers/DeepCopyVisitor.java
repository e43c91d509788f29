package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;

import unnamed.ConstantNode;
import unnamed.FunctionNode;
import unnamed.Node;
import unnamed.OperatorNode;
import unnamed.VariableNode;

/**
 * Makes an exact copy of the tree constructing new nodes for all the nodes.
 * 
 */
public class DeepCopyVisitor 
extends DoNothingVisitor {
	private static final long serialVersionUID = 340L;

	/** base constructor - should be followed by init(jep) 
	 */
	public DeepCopyVisitor() {
	} 

	/** Initialising constructor - most visitors will implement
	 *  something similar.
	 * 
	 * @param jep the jep instance whose components should be
	 * used in the aplication of the functions.
	 */
	public DeepCopyVisitor(Jep jep) {
		super(jep);
	}

	
	/**
	 * This method makes a new copy of the expression
	 * 
	 * @param node The original node
	 * @return A copy of the node and all it's children
	 * @throws JepException
	 */
	public Node deepCopy(Node node) throws JepException {
		// Passes null as the data argument; no visit method in this class reads it.
		return visitNode(node, null);
	}

	@Override
	public Object visit(ConstantNode node, Object data) {
		// Leaves are rebuilt too, not returned as they are, so the copy shares no node object with
		// the original tree.
		return nf.buildConstantNode(node);
	}

	@Override
	public Object visit(FunctionNode node, Object data) 
	throws JepException {
		// Children are copied first, so each parent is built from subtrees that are already
		// copied.
		Node[] kids = visitChildren(node,data);
		return nf.buildFunctionNode(node, kids);
	}

	@Override
	public Object visit(OperatorNode node, Object data)
	throws JepException {
		Node[] kids = visitChildren(node,data);
		return nf.buildOperatorNode(node.operator, kids);
	}

	@Override
	public Object visit(VariableNode node, Object data){
		return nf.buildVariableNode(node);
	}
}
