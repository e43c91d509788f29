/*
 * Walks an expression tree once and gathers statistics about it. The constructor creates four
 * tallies and then walks the node. For each node it receives, the walker's callback adds one to
 * the total and to the count for that node's kind. It also raises the recorded depth when needed
 * and adds one to a per-key tally. Variables are keyed by Variable object and sorted by name, and
 * functions by name in string order. Operators and constant values are listed in the order they
 * are first seen, and toString prints all the figures.
 */
package com.brarovel.jep.walkers;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.Variable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ConstantNode;
import unnamed.FunctionNode;
import unnamed.Node;
import unnamed.NodeWalker;
import unnamed.OperatorNode;
import unnamed.VariableNode;

/**
 * Computes various statistics about the trees
 *
 */
public final class TreeAnalyzer extends NodeWalker {

	@SuppressWarnings("unchecked")
	Map variableCounts;
	@SuppressWarnings("unchecked")
	Map functionCounts; 
	@SuppressWarnings("unchecked")
	Map operatorCounts; 
	@SuppressWarnings("unchecked")
	Map constantCounts; 
	int depth;
	int nodes;
	int functions;
	int operators;
	int variables;
	int constants;

	/**
	 * Analyses the tree below node: variables are counted by name, functions by name, operators
	 * and constant values each as themselves.
	 */
	public TreeAnalyzer(Node node) throws JepException {
		// Keys are compared only by name through VariableComparitor, so two Variable objects with
		// equal names share one entry.
		variableCounts = new TreeMap(new VariableComparitor());
		functionCounts = new TreeMap();
		// LinkedHashMap keeps first-seen order, so toString lists operators and constants in the
		// order the walk met them.
		operatorCounts = new LinkedHashMap();
		constantCounts = new LinkedHashMap();
		// The walk must come after the maps exist, because every visit writes into one of them.
		walk(node);
	}

	/**
	 * Displays the statistics
	 * 
	*/
	@Override
	public final String toString() {
		StringBuilder ret = new StringBuilder("Nodes: " + nodes + ", depth: " + depth+ "\n");
		ret.append("Variables: " + variables + " - ");
		int j = 0;
		for (Iterator i = variableCounts.entrySet().iterator(); i.hasNext();) {
			Map.Entry me = (Map.Entry)i.next();
			// j is zero only for the first entry, so a separator is placed before every entry but
			// the first.
			if(j++>0) ret.append(", ");
			ret.append(((Variable)me.getKey()).getName() + "(" + me.getValue() + ")");
		}
		ret.append("\nFunctions: " + functions+" - ");
		j = 0;
		for (Iterator i = functionCounts.entrySet().iterator(); i.hasNext();) {
			Map.Entry me = (Map.Entry)i.next();
			if(j++>0) ret.append(", ");
			ret.append((String)me.getKey() + "(" + me.getValue() + ")");
		}
		ret.append("\nOperators: " + operators + " - ");
		j = 0;
		for (Iterator i = operatorCounts.entrySet().iterator(); i.hasNext();) {
			Map.Entry me = (Map.Entry)i.next();
			if(j++>0) ret.append(", ");
			ret.append("\"" + ((Operator)me.getKey()).getName() + "\"(" + me.getValue() + ")");
		}
		ret.append("\nConstants: " + constants+" - ");
		j = 0;
		for (Iterator i = constantCounts.entrySet().iterator(); i.hasNext();) {
			Map.Entry me = (Map.Entry)i.next();
			if(j++>0) ret.append(", ");
			ret.append(me.getKey() + "(" + me.getValue() + ")");
		}
		return ret.toString();
	}

	@Override
	protected final void visit(ConstantNode temp, int nargs, int depth) {
		nodes++;
		constants++;
		// Keeps the largest depth reported so far; a stored 2 and a reported 3 give 3, while a
		// reported 1 leaves 2.
		this.depth = depth<=this.depth?this.depth:depth;
		// Constants are keyed by their value's equals and hashCode, so equal values met at
		// different places share one count.
		Integer i = (Integer) constantCounts.get(temp.value);
		// A missing key starts at 1, and an existing count of 2 becomes 3.
		i = Integer.valueOf(i == null ? 1 : i.intValue() + 1);
		constantCounts.put(temp.value, i);
	}

	@Override
	protected final void visit(FunctionNode temp, int nargs, int depth) {
		nodes++;
		functions++;
		this.depth = depth<=this.depth?this.depth:depth;
		Integer i = (Integer) functionCounts.get(temp.getName());
		i = Integer.valueOf(i == null ? 1 : i.intValue() + 1);
		functionCounts.put(temp.getName(), i);
	}

	@Override
	protected final void visit(OperatorNode temp, int nargs, int depth) {
		nodes++;
		operators++;
		this.depth = depth<=this.depth?this.depth:depth;
		Integer i = (Integer) operatorCounts.get(temp.operator);
		i = Integer.valueOf(i == null ? 1 : i.intValue() + 1);
		operatorCounts.put(temp.operator, i);
	}

	@Override
	protected final void visit(VariableNode temp, int nargs, int depth) {
		nodes++;
		variables++;
		this.depth = depth<=this.depth?this.depth:depth;
		Integer i = (Integer) variableCounts.get(temp.variable);
		i = Integer.valueOf(i == null ? 1 : i.intValue() + 1);
		variableCounts.put(temp.variable, i);
	}

	static class VariableComparitor implements Serializable, Comparator {
		private static final long serialVersionUID = 330L;
		
		public int compare(Variable o1, Variable o2) {
			return o1.getName().compareTo(o2.getName());
		}

		@Override
		public int compare(Object o1, Object o2) {
			// The raw TreeMap calls this untyped form, which casts and passes to the name
			// comparison; a key that is not a Variable fails the cast.
			return compare((Variable)o1,(Variable)o2);
		}
		
	}
}
