/*
 * Checks other evaluators and the tree walkers on expressions parsed by a
 * StandardConfigurableParser. Every Jep comes from jep(), which declares x = 2 and y = 3 and adds
 * the caller's function norm. The RealEvaluator's results are compared with the default
 * evaluator's. Parsed trees are deep-copied, substituted, consolidated, analysed and sent through
 * Java serialization. A PostfixEvaluator subclass records operator depths to show that a nested
 * walk leaves the outer walk's depth count alone.
 */
package com.brarovel.jep;

import static com.brarovel.jep.JepTest.evalD;
import static org.junit.Assert.*;

import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.reals.RealEvaluator;
import com.brarovel.jep.walkers.DeepCopyVisitor;
import com.brarovel.jep.walkers.ExpressionConsolidator;
import com.brarovel.jep.walkers.PostfixEvaluator;
import com.brarovel.jep.walkers.SerializableExpression;
import com.brarovel.jep.walkers.SubstitutionVisitor;
import com.brarovel.jep.walkers.TreeAnalyzer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.DoubleSupplier;
import unnamed.Node;
import unnamed.OperatorNode;

/** The other evaluators and the tree walkers. */
public class TreesTest {

	/** A caller's function of any number of doubles: the root of the sum of squares. */
	public static class Norm extends NaryFunction implements DoubleSupplier {
		@Override
		public Object eval(Object[] args) {
			// Each argument is cast to Number, so a non-numeric argument ends in
			// ClassCastException.
			double[] d = new double[args.length];
			for (int i = 0; i < d.length; i++) d[i] = ((Number) args[i]).doubleValue();
			return getValue(d);
		}

		@Override
		public double getValue(double... args) {
			double s = 0;
			// With no arguments the sum stays 0 and the result is 0; norm(2,3,6) = sqrt(4+9+36) =
			// 7.
			for (double a : args) s += a * a;
			return Math.sqrt(s);
		}
	}

	static Jep jep(Evaluator ev) throws JepException {
		// A null evaluator means the Jep's default evaluator.
		Jep jep = ev == null ? new Jep(new StandardConfigurableParser()) : new Jep(new StandardConfigurableParser(), ev);
		jep.addVariable("x", 2.0);
		jep.addVariable("y", 3.0);
		jep.addFunction("norm", new Norm());
		return jep;
	}

	@Test
	public void allEvaluatorsAgree() throws Exception {
		String[] exprs = {"x^2+sin(x)*3", "if(x>1,x,0)", "atan2(x,1)-x", "max(1,x,3)", "norm(x)", "norm(x,y)", "norm(x,y,6)"};
		Jep standard = jep(null);
		// Each evaluator in this array is checked against the default one on every expression, to
		// within 1e-12.
		for (Evaluator ev : new Evaluator[] {new RealEvaluator()}) {
			Jep other = jep(ev);
			for (String e : exprs)
				assertEquals(e, evalD(standard, e), evalD(other, e), 1e-12);
		}
		assertEquals(7.0, evalD(standard, "norm(x,y,6)"), 1e-12);
	}

	@Test
	public void copySubstituteConsolidate() throws Exception {
		Jep jep = jep(null);
		Node n = jep.parse("x^2+sin(x)");
		// The copy must hold new child nodes yet print the same text as the original.
		Node copy = new DeepCopyVisitor(jep).deepCopy(n);
		assertNotSame(n.getChild(0), copy.getChild(0));
		assertEquals(jep.toString(n), jep.toString(copy));
		// The equation x=y+1 replaces x in x^2, so the result is (3+1)^2 = 16.
		Node sub = new SubstitutionVisitor(jep).substitute(jep.parse("x^2"), jep.parse("x=y+1"));
		assertEquals(16.0, ((Number) jep.evaluate(sub)).doubleValue(), 0);
		// Consolidation flattens x+(y+1) into one + node with three children, x, y and 1, still
		// worth 2+3+1 = 6.
		Node con = new ExpressionConsolidator(jep).consolidate(jep.parse("x+(y+1)"));
		assertEquals(3, con.getChildCount());
		assertEquals(6.0, ((Number) jep.evaluate(con)).doubleValue(), 0);
	}

	@Test
	public void analysisAndSerialForm() throws Exception {
		Jep jep = jep(null);
		Node n = jep.parse("-x^2+sin(x)*3+if(x>y,1,0)");
		String stats = new TreeAnalyzer(n).toString();
		// Variables are counted per occurrence: x appears in -x^2, sin(x) and x>y, and y once,
		// making 4. Functions list only if and sin, not the operators.
		assertTrue(stats, stats.contains("Variables: 4 - x(3), y(1)"));
		assertTrue(stats, stats.contains("Functions: 2 - if(1), sin(1)"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new SerializableExpression(n));
		}
		SerializableExpression se = (SerializableExpression) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Rebuilding the tree needs the Jep, and the result must print and evaluate like the
		// original.
		Node back = se.toNode(jep);
		assertEquals(jep.toString(n), jep.toString(back));
		assertEquals(jep.evaluate(n), jep.evaluate(back));
	}

	/** A postfix evaluator that also notes the depth of each operator, as a caller's walker may. */
	static class OperatorDepths extends PostfixEvaluator {
		final List<Integer> depths = new ArrayList<>();

		@Override
		protected void visit(OperatorNode node, int nargs, int depth) throws EvaluationException {
			// The depth is recorded before super.visit evaluates the operator, so the list keeps
			// the order in which operators are visited.
			depths.add(depth);
			super.visit(node, nargs, depth);
		}
	}

	@Test
	public void aNestedWalkLeavesTheOuterWalksDepths() throws Exception {
		OperatorDepths ev = new OperatorDepths();
		// if walks its condition x>1 on its own while the walk of the + at the root goes on
		assertEquals(3.0, evalD(jep(ev), "if(x>1,x,0)+1"), 0);
		// Only two operators are visited, the root + and the > of the condition. Both report depth
		// 1, so the condition's walk counts its own depth from the start.
		assertEquals(List.of(1, 1), ev.depths);
	}
}
