/*
 * Renders an expression tree as text: constants, variable names, function calls, operators in
 * infix, prefix, suffix or ternary form, and the list and element operators as [a,b] and a[i].
 * Each operator child goes through printChild, which compares its precedence and binding with the
 * parent's to decide on brackets. Output is always built as a String first and then written.
 */
package com.brarovel.jep;

import java.io.PrintStream;

import com.brarovel.jep.configurableparser.TernaryOperator;

import unnamed.ConstantNode;
import unnamed.Node;
import unnamed.OperatorNode;
import unnamed.VariableNode;

/**
 * Turns a tree back into expression text, with brackets only where precedence or binding needs
 * them, so the text parses back to an equivalent tree.
 */
public class PrintVisitor implements JepComponent {
	private static final long serialVersionUID = 300L;

	/**
	 * Null until init; while it is null, list and element operators print as ordinary operators.
	 */
	protected transient Jep jep;

	public void print(Node node) {
		print(node, System.out);
	}

	public void print(Node node, PrintStream out) {
		out.print(toString(node));
	}

	public void println(Node node) {
		println(node, System.out);
	}

	public void println(Node node, PrintStream out) {
		out.println(toString(node));
	}

	public String toString(Node node) {
		StringBuilder sb = new StringBuilder();
		print(node, sb);
		return sb.toString();
	}

	protected void print(Node node, StringBuilder sb) {
		if (node instanceof ConstantNode) {
			printValue(((ConstantNode) node).value, sb);
		} else if (node instanceof VariableNode) {
			sb.append(node.getName());
		} else if (node instanceof OperatorNode) {
			printOperator((OperatorNode) node, sb);
		} else if (node != null && node.getCommand() != null) {
			sb.append(node.getName());
			printList(node, "(", ")", sb);
		} else {
			sb.append(node);
		}
	}

	protected void printValue(Object value, StringBuilder sb) {
		if (value instanceof String) {
			// Backslashes are escaped before quotes, so the backslash added in front of each quote
			// is not itself doubled.
			sb.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		} else {
			String s = value instanceof Double ? number((Double) value) : String.valueOf(value);
			// Negative numbers are bracketed, so -3.0 prints as (-3) and cannot merge with an
			// operator before it, as in 2-(-3).
			boolean negative = value instanceof Number && ((Number) value).doubleValue() < 0;
			sb.append(negative ? "(" + s + ")" : s);
		}
	}

	/** Whole doubles without ".0", so 2.0 prints as 2. */
	private static String number(double d) {
		// Only whole values below 1e15 in size are cast to long, where the cast is exact; 2.5 and
		// 1e20 go through Double.toString.
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
	}

	private void printList(Node node, String open, String close, StringBuilder sb) {
		sb.append(open);
		for (int i = 0; i < node.getChildCount(); i++) {
			if (i > 0) sb.append(',');
			print(node.getChild(i), sb);
		}
		sb.append(close);
	}

	protected void printOperator(OperatorNode node, StringBuilder sb) {
		Operator op = node.getOperator();
		OperatorTableI ot = jep == null ? null : jep.getOperatorTable();
		int n = node.getChildCount();
		if (ot != null && op == ot.getList()) {
			printList(node, "[", "]", sb);
		} else if (ot != null && op == ot.getEle()) {
			print(node.getChild(0), sb);
			for (int i = 1; i < n; i++) {
				sb.append('[');
				print(node.getChild(i), sb);
				sb.append(']');
			}
		} else if (op instanceof TernaryOperator && n == 3) {
			printChild(op, node.getChild(0), false, sb);
			sb.append(op.getSymbol());
			printChild(op, node.getChild(1), false, sb);
			sb.append(((TernaryOperator) op).getRhsSymbol());
			printChild(op, node.getChild(2), true, sb);
		} else if (n == 1 && op.isSuffix()) {
			printChild(op, node.getChild(0), false, sb);
			sb.append(op.getSymbol());
		} else if (n == 1) {
			sb.append(op.getSymbol());
			printChild(op, node.getChild(0), true, sb);
		} else {
			// For binary and longer operator nodes, the symbol goes between each pair of children;
			// the first child is on the left side and all later ones on the right side.
			for (int i = 0; i < n; i++) {
				if (i > 0) sb.append(op.getSymbol());
				printChild(op, node.getChild(i), i > 0, sb);
			}
		}
	}

	/**
	 * Brackets a child operator that binds less tightly than its parent, or as tightly but on the
	 * side the parent does not bind to.
	 */
	private void printChild(Operator parent, Node child, boolean rightSide, StringBuilder sb) {
		Operator cop = child.getOperator();
		boolean brackets = false;
		// A suffix operator with one child is never bracketed.
		if (cop != null && !(cop.isSuffix() && child.getChildCount() == 1)) {
			int cp = cop.getPrecedence(), pp = parent.getPrecedence();
			// With equal precedence, a right-side child is bracketed unless the parent binds
			// right, so with a left-binding minus a-(b-c) keeps its brackets while (a-b)-c prints
			// as a-b-c.
			brackets = cp > pp || cp == pp && (rightSide ? !parent.isRightBinding() : !parent.isLeftBinding());
		}
		if (brackets) sb.append('(');
		print(child, sb);
		if (brackets) sb.append(')');
	}

	@Override
	public void init(Jep j) {
		jep = j;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new PrintVisitor();
	}
}
