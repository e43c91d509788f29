package com.brarovel.jep.misc.lineNumbering;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

import unnamed.ConstantNode;
import unnamed.FunctionNode;
import unnamed.OperatorNode;
import unnamed.VariableNode;
import unnamed.Node;
import unnamed.NodeKey;

/**
 * A node factory that stores the line number and column a tree node originated from.<p>
 * See LineNumberingShuntingYard for how to access
 */
public class LineNumberingNodeFactory extends NodeFactory {
	
	/**
	 * Positions are stored per node under these keys, and the static getters cast them back to
	 * Integer.
	 */
	private static final long serialVersionUID = 340L;

	public enum Numbering implements NodeKey {
		LINENUMBER,COLUMNNUMBER
	}
	
	/**
	 * Every build call is delegated to this factory. This class only stamps the position on the
	 * node it returns.
	 */
	NodeFactory root;
	
	/**
	 * Line number and column number of the last position that was set.
	 */
	int currentLine = -1, currentColumn = -1;
	
	/**
	 * Default constructor.
	 */
	public LineNumberingNodeFactory() {
		// With no root given, a plain NodeFactory does the building.
		root = new NodeFactory();
	}
	
	
	/**
	 * Constructor used in conjunction with another NodeFactory
	 * @param root the node factory that all build calls are redirected to
	 */
	public LineNumberingNodeFactory(NodeFactory root) {
		this.root=root;
	}
	
	/**
	 * Gets the column number the Node originated from.
	 */
	public static int getColumn(Node n) {
		// Integers stored in miscellaneous data are boxed.
		return (Integer) n.getProperty(Numbering.COLUMNNUMBER);
	}
	
	/**
	 * Gets the line number the Node originated from.
	 */
	public static int getLineNumber(Node n) {
		// Integers stored in miscellaneous data are boxed.
		return (Integer) n.getProperty(Numbering.LINENUMBER);
	}
	
	/**
	 * Sets the position of the Node.
	 */
	public static void setPosition(Node n, int lineNumber, int column) {
		// Integers stored in miscellaneous data are boxed.
		n.setProperty(Numbering.LINENUMBER, lineNumber);
		n.setProperty(Numbering.COLUMNNUMBER, column);
	}
	
	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public ConstantNode buildConstantNode(Operator op, Node child)
			throws ParseException {
		ConstantNode n = root.buildConstantNode(op, child);
		// The position stamped is the one last passed to setCurrentPosition, not one taken from
		// the arguments. Nodes built before any such call get -1 for both line and column.
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public ConstantNode buildConstantNode(Operator op, Node left, Node right)
			throws ParseException {
		ConstantNode n = root.buildConstantNode(op, left,right);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public ConstantNode buildConstantNode(Operator op, Node[] child)
			throws ParseException {
		ConstantNode n = root.buildConstantNode(op, child);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public ConstantNode buildConstantNode(PostfixMathCommandI pfmc, Node[] child)
			throws ParseException {
		ConstantNode n = root.buildConstantNode(pfmc, child);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public ConstantNode buildConstantNode(ConstantNode n) {
		// The new node gets the current position, not the position stored on n.
		ConstantNode nn = root.buildConstantNode(n);
		nn.setProperty(Numbering.LINENUMBER, currentLine);
		nn.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return nn;
	}

	
	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public ConstantNode buildConstantNode(Object val) {
		ConstantNode n = root.buildConstantNode(val);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	
	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public FunctionNode buildFunctionNode(FunctionNode fn, Node[] nodes)
			throws ParseException {
		FunctionNode n = root.buildFunctionNode(fn, nodes);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public FunctionNode buildFunctionNode(String name, PostfixMathCommandI pfmc, Node[] nodes)
			throws ParseException {
		FunctionNode n = root.buildFunctionNode(name, pfmc, nodes);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public OperatorNode buildOperatorNode(Operator op, Node child) {
		OperatorNode n = root.buildOperatorNode(op, child);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public OperatorNode buildOperatorNode(Operator op, Node left, Node right) {
		OperatorNode n = root.buildOperatorNode(op, left, right);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public OperatorNode buildOperatorNode(Operator op, Node[] children) {
		OperatorNode n = root.buildOperatorNode(op, children);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public OperatorNode buildUnfinishedOperatorNode(Operator op) {
		// The position is stamped when the unfinished node is created, before its children are
		// added.
		OperatorNode n = root.buildUnfinishedOperatorNode(op);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public VariableNode buildVariableNode(Variable var) {
		VariableNode n = root.buildVariableNode(var);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public VariableNode buildVariableNode(VariableNode vn) {
		VariableNode n = root.buildVariableNode(vn);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public VariableNode buildVariableNode(String name) {
		VariableNode n = root.buildVariableNode(name);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}

	/**
	 * Redirects to root node factory and sets the line number and column nujmber
	 */
	@Override
	public VariableNode buildVariableNodeCheckUndeclared(String name)
			throws ParseException {
		VariableNode n = root.buildVariableNodeCheckUndeclared(name);
		n.setProperty(Numbering.LINENUMBER, currentLine);
		n.setProperty(Numbering.COLUMNNUMBER, currentColumn);
		return n;
	}
	
	/**
	 * Gets the last column that was set.
	 * @return last set column
	 */
	public int getCurrentColumn() {
		return currentColumn;
	}


	/**
	 * Gets the last line number that was set.
	 * @return last set line number
	 */
	public int getCurrentLine() {
		return currentLine;
	}


	/**
	 * Returns a new instance wrapping the light-weight instance of the root factory
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		// The new instance starts at -1/-1, because the constructor does not copy this instance's
		// current position.
		return new LineNumberingNodeFactory((NodeFactory) root.getLightWeightInstance());
	}


	/**
	 * @return the root
	 */
	public NodeFactory getRoot() {
		return root;
	}


	@Override
	public void init(Jep jep) {
		// The root must be initialised too, since it does the actual building.
		super.init(jep);
		root.init(jep);
	}


	/**
	 * Permits lines and column numbers of expressions coming from different lines
	 * to be distinguished. 
	 * @param currentLine
	 * @param currentColumn
	 */
	public void setCurrentPosition(int currentLine, int currentColumn) {
		// Every node built after this call gets this position until the next call.
		this.currentLine = currentLine;
		this.currentColumn = currentColumn;
	}
}
