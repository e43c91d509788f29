package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;

import lombok.SneakyThrows;

import unnamed.Node;
import unnamed.OperatorNode;
import unnamed.VariableNode;

/**
 * Allows constants or sub-equations to be substituted
 * for variables.
 * 
 * 
 */
public class SubstitutionVisitor extends DoNothingVisitor { 

	private static final long serialVersionUID = 340L;

	/**
	 * Set by every substitute call and read by visit(VariableNode), so one instance must not run
	 * two substitutions at once.
	 */
	private String[] names;
	private Node[] replacements;

	protected DeepCopyVisitor dcv;

	protected Operator assign;

	/** Default constructor */
	public SubstitutionVisitor() {
		super();
		// The no-arg form leaves assign, nf and the inner copier unset until init is called.
		dcv = new DeepCopyVisitor();
	}

	/** Construction with initialization */
	public SubstitutionVisitor(Jep jep) {
		super(jep);
		assign = ot.getAssign();
		dcv = new DeepCopyVisitor(jep);
	}

	@Override
	public void init(Jep jep) {
		super.init(jep);
		assign = ot.getAssign();
		dcv.init(jep);
	}

	/** Simplified substitution
	 * 
	 * @param n the node in which the variable is to be substituted
	 * @param eq the substitution equation x=....
	 * @return the modified node
	 * @throws ParseException if incorrect equation given
	 */
	public Node substitute(Node n, Node eq) 
	throws ParseException {
		// Only an assignment with exactly two children is accepted; the operator is compared by
		// identity with this Jep's assign operator.
		if(eq.getChildCount()!=2 || 
				!(eq instanceof OperatorNode) ||
				((OperatorNode)eq).operator != assign
	   ) {
			throw new ParseException("substitute: substitution equation should be of the form x=....");
		}

		Node vn = eq.getChild(0);
		// The left side must be a plain variable, e.g. x=y+1 is accepted but 2=y is not.
		if(!(vn instanceof VariableNode))
			throw new ParseException("substitute: substitution equation should be of the form x=....");
		String name = ((VariableNode) vn).getName();
		Node e = eq.getChild(1);

		return substitute(n, name, e);
	}

	/** One node is substituted for another
	 * 
	 * @param n expression in which the substitution is to be made
	 * @param var name of the variable to be replaced
	 * @param e the substituted node
	 * @return the resulting node
	 */
	@SneakyThrows
	public Node substitute(Node n, String var, Node e) {
		names = new String[1];
		names[0] = var;
		replacements = new Node[1];
		replacements[0] = e;
		try {
			return visitNode(n,null);
		} catch (ParseException e0) {
				throw e0;
		} catch (JepException e0) {
			throw new ParseException(e0);
		}
	}

	/** One node is substituted for another node generated from 
	 * a value.
	 * 
	 * @param n expression in which the substitution is to be made
	 * @param var name of the variable to be replaced
	 * @param val value to substitute (a number, string, complex etc)
	 * @return the resulting node
	 */
	public Node substitute(Node n, String var, Object val) {
		Node newNode = nf.buildConstantNode(val);
		return substitute(n,var,newNode);
	}

	/** Multiple node substitution
	 * 
	 * @param n expression in which the substitutions are to be made
	 * @param eqs an array of nodes of the form var=node, ...
	 * @return the resulting node
	 * @throws ParseException if incorrect equation given
	 */
	public Node substitute(Node n, Node[] eqs) 
	throws ParseException {
		String[] vs = new String[eqs.length];
		Node[] eqnodes = new Node[eqs.length];
		for(int i=0; i<eqs.length; ++i) {
			Node eq = eqs[i];
			if(eq.getChildCount()!=2 || 
					!(eq instanceof OperatorNode) || 
					((OperatorNode)eq).operator != assign
			) throw new ParseException("substitute: substitution equation should be of the form x=....");
			Node vn = eq.getChild(0);
			if(!(vn instanceof VariableNode)) throw new ParseException("substitute: substitution equation should be of the form x=....");
			vs[i] = ((VariableNode) vn).getName();
			eqnodes[i] = eq.getChild(1);
		}
		return substitute(n,vs,eqnodes);
	}

	/** Concurrent substitution of an array of nodes for an array
	 * of variable names.
	 * 
	 * The replacement is concurrent in that the variables in 
	 * the replacement nodes are not themselves replaced.
	 * 
	 * @param n Node in which replacements is to be made
	 * @param vs Array of names of variables to be replaced
	 * @param ns Array of replacement nodes
	 * @return The resulting node.
	 */
	@SneakyThrows
	public Node substitute(Node n, String[] vs, Node[] ns) {
		// vs and ns are paired by index; ns needs an entry for every name in vs.
		this.names = vs;
		this.replacements = ns;
		try {
			return visitNode(n,null);
		} catch (ParseException e0) {
				throw e0;
		} catch (JepException e0) {
			throw new ParseException(e0);
		}
	}

	public Node substitute(Node n, String[] vs, Object[] vals) {
		Node[] newNodes = new Node[vals.length];
		for(int i=0; i<vals.length; ++i) {
			newNodes[i] = nf.buildConstantNode(vals[i]);
		}
		return substitute(n,vs,newNodes);
	}

	/**
	 * The parameter names hides the field; here it holds replacement variable names, e.g. vs {x}
	 * with names {y} renames x to y.
	 */
	public Node substitute(Node n, String[] vs, String[] names) {
		Node[] newNodes = new Node[names.length];
		for(int i=0; i<names.length; ++i) {
			newNodes[i] = nf.buildVariableNode(names[i]);
		}
		return substitute(n,vs,newNodes);
	}

	@Override
	public Object visit(VariableNode node, Object data) 
	throws JepException{
		Node ret = node;
		// If vs holds a name twice, the first match wins.
		for(int i=0; i<names.length; ++i) {
			if(names[i].equals(node.getName())) {
				// Each occurrence gets its own deep copy, and the replacement is not visited, so
				// variables inside it are never substituted.
				ret = dcv.deepCopy(replacements[i]);
				break;
			}
		}
		return ret;
	}
}
