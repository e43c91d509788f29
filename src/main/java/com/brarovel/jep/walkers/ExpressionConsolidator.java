package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;

import java.util.ArrayList;
import java.util.List;

import unnamed.Node;
import unnamed.OperatorNode;

/**
 * Flattens nested uses of the same operator, such as + and *,
 * into a single node with all the operands as children.
 */
public class ExpressionConsolidator extends DeepCopyVisitor {
	private static final long serialVersionUID = 340L;


	/**
	 * Operators whose nested uses are flattened, matched with equals through contains; add and
	 * multiply by default.
	 */
	protected List ops;

	/**
	 * Constructor
	 * 
	 * @param jep the Jep instance whose add and multiply operators
	 * are consolidated.
	 */
	public ExpressionConsolidator(Jep jep) {
		super(jep);
		ops = new ArrayList();
		ops.add(ot.getAdd());
		ops.add(ot.getMultiply());
	}
	
	/**
	 * Flattening regroups operands, so only operators whose result does not depend on grouping
	 * should be added.
	 */
	public boolean add(Operator o) {
		return ops.add(o);
	}

	/** Simplify method for Java usage.
	 * 
	 * @param node the node to consolidate
	 * @return consolidated node
	 * @throws JepException
	 */
	public Node consolidate(Node node) throws JepException {
		return visit(node);
	}


	/** Copies and if necessary consolidates the children of the node
	 * 
	 * If the the new child nodes have the same operator as the parent
	 * node the the grandchildren are substituted instead.
	 * 
	 * 
	 * @param op the operator of the parent node
	 * @param children the children to be considered
	 * @return the array of (possibly replaced) children
	 */
	protected Node[] consolidateChildren(Operator op, Node[] children) {
		List l = new ArrayList();
		for(Node c : children) {
			// Only one level is lifted, because children were already consolidated bottom up; e.g.
			// (a+b)+(c+d) becomes a+b+c+d with four children.
			if(op.equals(c.getOperator())) {
				for(Node n : c.getChildren()) l.add(n);
			} else {
				l.add(c);
			}
		}
		return (Node[]) l.toArray(new Node[l.size()]);
	}


	/**
	 * @return the ops
	 */
	public List getOps() {
		return ops;
	}

	@Override
	public Object visit(OperatorNode node, Object data) throws JepException {
		//  first decide if this node should be consolidated with its children
		// ie is the operator commutative and associative
		Operator o = node.operator;
		if(ops.contains(o)) {
			// yes - get new children
			Node[] kids = visitChildren(node,data);
			//then pull any node from that have the same operator
			//with consolidateChildren
			kids = consolidateChildren(o,kids);
			// finallt copy the original node with the updated children
			return copyChildrenIfNeeded(node, kids);
		} else {
			// Other operators are copied through the parent class, but their children are still
			// visited here, so sums nested inside them are flattened too.
			return super.visit(node, data);
		}
	}
}
