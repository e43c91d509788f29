package com.brarovel.jep.walkers;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.VariableTable;

import unnamed.ConstantNode;
import unnamed.FunctionNode;
import unnamed.Node;
import unnamed.NodeVisitor;
import unnamed.OperatorNode;
import unnamed.VariableNode;

/**
 * The class implements the visitor interface but just
 * traverses the tree returning copies of nodes as necessary.
 * (Copies are made from bottom up, ie leaves are copied first,)
 */
public class DoNothingVisitor implements JepComponent, NodeVisitor {
	private static final long serialVersionUID = 340L;

	/**
	 * These fields stay null until initialize runs, through the Jep constructor or init; any visit
	 * that builds nodes needs nf set.
	 */
	protected FunctionTable ft;
	protected Jep jep;
	protected NodeFactory nf;
	protected OperatorTableI ot;
	protected VariableTable vt;

	/** base constructor - should be followed by init(jep) 
	 */
	public DoNothingVisitor() {
	}


	/** Initialising constructor - most visitors will implement
	 *  something similar.  This is for use by a programmer
	 *  that wishes only to deal with the Java API.
	 * 
	 * @param jep the jep instance whose components should be
	 * used in the aplication of the functions.
	 */
	public DoNothingVisitor(Jep jep) {
		initialize(jep);
	}

	/** Initialising method called by the constructor.
	 * 
	 * The jep instance in use is stored, together
	 *  with the various components that may be of use.
	 * 
	 * @param jep
	 */
	private void initialize(Jep jep) {
		this.jep = jep;
		this.ft = jep.getFunctionTable();
		this.nf = jep.getNodeFactory();
		this.ot = jep.getOperatorTable();
		this.vt = jep.getVariableTable();
	}


	/**Copies the children if needed.
	 * 
	 * @param node The original node
	 * @param kids the array of new children
	 * @return node if the array contains the same children or a new
	 * node with the new children or a new node 
	 * @throws ParseException 
	 */
	protected Node copyChildrenIfNeeded(Node node, Node[] kids)
	throws ParseException {
		// Returns the original node when kids has the same length and holds the very same objects,
		// compared by identity rather than equals; otherwise it builds a new node.
		Node ret;
		boolean different = false;
		int nc = node.getChildCount();
		// A changed child count always forces a rebuild, e.g. three children replaced by four
		// after consolidation.
		if(nc==kids.length) {
			for(int i=0; i<nc; ++i) {
				if(node.getChild(i)!=kids[i])
					different = true;
			}
			if(!different)
				return node;
		}
		// OperatorNode is tested first so operator nodes are rebuilt from their operator; any
		// other node is cast to FunctionNode, so only these two kinds may be passed.
		if(node instanceof OperatorNode) 
			ret = nf.buildOperatorNode(((OperatorNode) node).operator, kids);
		else {
			ret = nf.buildFunctionNode((FunctionNode) node, kids);
		}
		return ret;
	}

	/** Returns the Function table in use
	 * 
	 * @return The Function table
	 */
	public FunctionTable getFunctionTable() {
		return ft;
	}

	/**Returns a lightweight instance of itself
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		// Returns this same instance, so its state is shared with whoever asks for a lightweight
		// instance.
		return this;
	}

	/** Return the node factory in use
	 * 
	 * @return the Node factory
	 */
	public NodeFactory getNodeFactory() {
		return nf;
	}
	
	/** Returns the Operator Table in use
	 * 
	 * @return The operator table
	 */
	public OperatorTableI getOperatorTable() {
		return ot;
	}

	/** Returns the Variable table in use
	 * 
	 * @return The variable table
	 */
	public VariableTable getVariableTable() {
		return vt;
	}

	@Override
	public void init(Jep jep) {
		initialize(jep);
	}

	/** Visits a node by delegating to the method corresponding
	 * to the node-type.
	 * 
	 * @param node node to visit
	 * @throws JepException if a problem occurs
	 * @return object from visiting node
	 * @see visitNode(Node,Object)
	 */
	public Node visit(Node node) throws JepException {
		return visitNode(node,null);
	}

	@Override
	public Object visit(ConstantNode node, Object data) {
		// Leaves are returned unchanged, so untouched subtrees keep their original node objects
		// and copyChildrenIfNeeded can return parents as they are.
		return node;
	}

	@Override
	public Object visit(FunctionNode node, Object data) 
	throws JepException {
		return copyChildrenIfNeeded(node, visitChildren(node,data));
	}

	@Override
	public Object visit(OperatorNode node, Object data)
	throws JepException {
		return copyChildrenIfNeeded(node, visitChildren(node,data));
	}

	@Override
	public Object visit(VariableNode node, Object data)
	throws JepException{
		return node;
	}

	protected Node[] visitChildren(Node parent, Object data) 
	throws JepException {
		int nc = parent.getChildCount();
		// A leaf gets an empty array, never null.
		Node[] children = new Node[nc];
		for(int i=0; i<nc; ++i) {
			children[i] = visitNode(parent.getChild(i),data);
		}
		return children;
	}

	/** Visits a node by delegating to the method corresponding
	 * to the node-type.
	 * 
	 * @param node node to visit
	 * @param data data from parent node
	 * @throws JepException if a problem occurs
	 * @return object from visiting node
	 */
	public Node visitNode(Node node, Object data) 
	throws JepException
	{
		Node newnode;
		if(node instanceof ConstantNode) 
			newnode = (Node)visit((ConstantNode) node,data);
		else if(node instanceof VariableNode) {
			newnode = (Node)visit((VariableNode) node,data);
		}
		else if(node instanceof OperatorNode) {
			// OperatorNode is checked before FunctionNode so operator nodes reach the operator
			// visit method.
			newnode = (Node)visit((OperatorNode) node,data);
		}
		else if(node instanceof FunctionNode) {
			newnode = (Node)visit((FunctionNode) node,data);
		}
		else {
			// Any node type other than these four is rejected rather than passed through.
			throw new JepException("Illegal node type encountered "+node.getClass().getName());	
		}
		return newnode;
	}
}
