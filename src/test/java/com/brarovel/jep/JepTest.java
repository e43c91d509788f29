/*
 * Each test builds a Jep, parses and evaluates through eval or evalD, and compares the result with
 * worked values. Both standard parser setups are covered, but most tests use
 * StandardConfigurableParser.
 */
package com.brarovel.jep;

import static org.junit.Assert.*;

import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.Sine;
import com.brarovel.jep.functions.strings.UpperCase;
import com.brarovel.jep.misc.CaseInsensitiveFunctionTable;
import com.brarovel.jep.misc.FunctionSet;
import com.brarovel.jep.misc.MacroFunction;
import com.brarovel.jep.standard.Complex;

import org.junit.Test;

/** The engine as a caller uses it: parse, evaluate, variables, functions and its tables. */
public class JepTest {

	/**
	 * parse replaces the stored tree and evaluate runs it, so eval evaluates the expression it was
	 * just given.
	 */
	static Object eval(Jep jep, String expr) throws JepException {
		jep.parse(expr);
		return jep.evaluate();
	}

	static double evalD(Jep jep, String expr) throws JepException {
		return ((Number) eval(jep, expr)).doubleValue();
	}

	@Test
	public void bothStandardSetupsEvaluate() throws Exception {
		assertEquals(5.0, evalD(new Jep(), "2+3*sin(pi/2)^2"), 1e-12);
		assertEquals(5.0, evalD(new Jep(new StandardConfigurableParser()), "2+3*sin(pi/2)^2"), 1e-12);
	}

	@Test
	public void precedenceSignsFunctionsAndImplicitMultiplication() throws Exception {
		Jep jep = new Jep(new StandardConfigurableParser());
		jep.addVariable("x", 3.0);
		String[] exprs = {"1+2*3-4/2", "5-3-1", "2^3^2", "-2^2", "2*-3", "2x", "2(x+1)", "2sin(pi/2)",
				"log(100)+ln(e^(2))", "atan2(1,1)*4/pi", "if(x>2,7,8)", "max(1,5,3)", "2E-1*10", "(1<2)&&!(1>2)"};
		// Worked values: 5-3-1 is 1 (left associative), 2^3^2 is 2^9 = 512 (right associative),
		// -2^2 is -4, 2x is 6 with x = 3, and log(100)+ln(e^2) is 2+2, so log is base ten.
		double[] values = {5, 1, 512, -4, -6, 6, 8, 2, 4, 1, 7, 5, 2, 1};
		for (int i = 0; i < exprs.length; i++) {
			Object v = eval(jep, exprs[i]);
			// Boolean results count as 1 or 0, so (1<2)&&!(1>2) compares as 1.
			assertEquals(exprs[i], values[i], v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).doubleValue(), 1e-12);
		}
	}

	@Test
	public void malformedInputGivesParseException() throws Exception {
		Jep jep = new Jep(new StandardConfigurableParser());
		// Besides bad operators and unbalanced brackets, the last two inputs are an unterminated
		// string and a truncated unicode escape.
		for (String bad : new String[] {"2+*3", "sin(1,2)", "(1+2", "1 2)", "2$", "\"ab\\", "\"\\u12"}) {
			try {
				jep.parse(bad);
				fail(bad);
			} catch (ParseException expected) {
			}
		}
		// With undeclared variables refused, an unknown name becomes a parse error whose message
		// names it.
		jep.setAllowUndeclared(false);
		try {
			jep.parse("y+1");
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage().contains("y"));
		}
	}

	@Test
	public void variablesKeepTheTreeForNewValues() throws Exception {
		Jep jep = new Jep(new StandardConfigurableParser());
		jep.addVariable("x", 3.0);
		assertEquals(10.0, evalD(jep, "x^2+1"), 0);
		jep.addVariable("x", 4.0);
		// evaluateD reruns the last parsed tree with the new x, giving 4^2+1 = 17 without a
		// reparse.
		assertEquals(17.0, jep.evaluateD(), 0);
		assertEquals(5.0, evalD(jep, "a=5"), 0);
		assertEquals(5.0, jep.getVariableValue("a"));
		// The copy holds x as 4 and pi as a constant; redefining pi on the engine throws
		// JepException.
		VariableTable copy = new VariableTable(jep.getVariableTable());
		assertEquals(4.0, copy.getVariable("x").getValue());
		assertTrue(copy.getVariable("pi").isConstant());
		try {
			jep.addVariable("pi", 3.0);
			fail();
		} catch (JepException expected) {
		}
	}

	@Test
	public void functionTablesMacrosAndFunctionSets() throws Exception {
		CaseInsensitiveFunctionTable ft = new CaseInsensitiveFunctionTable();
		ft.addFunction("Sin", new Sine());
		ft.addFunction("upper", new UpperCase());
		FunctionSet fs = new FunctionSet();
		fs.put("twice", new MacroFunction("twice", new String[] {"y"}, "2*y"));
		// Function names resolve case-insensitively through ft, so SIN and UPPER match, and + on
		// strings concatenates to AB.
		Jep jep = new Jep(new StandardConfigurableParser(), ft, fs);
		assertEquals(1.0, evalD(jep, "SIN(pi/2)"), 1e-12);
		assertEquals("AB", eval(jep, "UPPER(\"a\"+\"b\")"));
		assertEquals(8.0, evalD(jep, "twice(4)"), 0);
		jep.parse("40+2");
		// A function added after parse leaves the parsed 40+2 intact, so evaluate still gives 42.
		jep.addFunction("sq", new MacroFunction(jep, "sq", "x", "x*x"));
		assertEquals(42.0, jep.evaluate());
		assertEquals(10.0, evalD(jep, "sq(3)+1"), 0);
		// Add.eval takes any number of arguments: 1+2+3 = 6.
		assertEquals(6.0, new Add().eval(new Object[] {1.0, 2.0, 3.0}));
	}

	@Test
	public void printedTreeParsesToAnEquivalentTree() throws Exception {
		Jep jep = new Jep(new StandardConfigurableParser());
		jep.addVariable("x", 3.0);
		jep.parse("x^2+1");
		assertEquals("x^2+1", jep.rootNodeToString());
		String[] exprs = {"(1-2)-3", "1-(2-3)", "(2^3)^2", "2^3^2", "-(1+x)*2", "2*(3+x)/(x-1)", "sqrt(-x)"};
		for (String e : exprs) {
			Object v = eval(jep, e);
			// Reparsing the printed tree must give the same value, which checks that needed
			// brackets survive: (2^3)^2 is 64, but 2^3^2 is 512.
			String printed = jep.rootNodeToString();
			assertEquals(e + " printed as " + printed, v.toString(), eval(jep, printed).toString());
		}
	}

	@Test
	public void complexNumbers() throws Exception {
		Jep jep = new Jep(new StandardConfigurableParser());
		Complex c = (Complex) eval(jep, "sqrt(-4)");
		assertEquals(0.0, c.re(), 1e-12);
		assertEquals(2.0, c.im(), 1e-12);
		jep.addVariable("z", 1.0, 1.0);
		// With z = 1+i, z*z = 1+2i-1 = 2i, and abs(z)^2 = 2.
		c = (Complex) eval(jep, "z*z");
		assertTrue(c.equals(new Complex(0, 2), 1e-12));
		assertEquals(2.0, evalD(jep, "abs(z)^2"), 1e-12);
	}
}
