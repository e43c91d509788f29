/*
 * Builds engines from a parser plus alternative number factories and operator tables, and checks
 * their results. Several tests also check that building a derived table leaves the source table
 * unchanged.
 */
package com.brarovel.jep;

import static com.brarovel.jep.JepTest.eval;
import static com.brarovel.jep.JepTest.evalD;
import static org.junit.Assert.*;

import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.bigdecimal.BigDecOperatorTable;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.StrictNaturalLogarithm;
import com.brarovel.jep.misc.ExtendedOperatorSet;
import com.brarovel.jep.misc.bitwise.BitwiseOperatorTable;
import com.brarovel.jep.misc.javaops.JavaOperatorTable;
import com.brarovel.jep.misc.nullwrapper.NullWrapperFunctionTable;
import com.brarovel.jep.misc.nullwrapper.NullWrappingOperatorTable;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedIf;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jep.standard.StandardOperatorTable2;

import java.math.BigDecimal;
import java.math.MathContext;

import org.junit.Test;

/** The engine with the other number factory and operator tables. */
public class OperatorSetsTest {

	static Jep jep(JepComponent... components) {
		// The array is one slot longer than the arguments: the parser goes in slot 0 and the rest
		// are copied from slot 1, so jep() with no arguments gives the parser alone.
		JepComponent[] all = new JepComponent[components.length + 1];
		all[0] = new StandardConfigurableParser();
		System.arraycopy(components, 0, all, 1, components.length);
		return new Jep(all);
	}

	@Test
	public void bigDecimalMode() throws Exception {
		Jep jep = jep(new BigDecNumberFactory(MathContext.DECIMAL64), new BigDecOperatorTable(MathContext.DECIMAL64));
		// In DECIMAL64, 0.1+0.2 is exactly 0.3, unlike in double arithmetic.
		assertEquals(new BigDecimal("0.3"), eval(jep, "0.1+0.2"));
		assertEquals(new BigDecimal("2.5"), eval(jep, "10/4"));
		assertEquals(new BigDecimal("2.5"), eval(jep, "x=2.5"));
		// BigDecimal.equals also compares scale, so 2.5*2 must give 5.0, not 5.
		assertEquals(new BigDecimal("5.0"), eval(jep, "x*2"));
		assertTrue(eval(jep, "pi") instanceof BigDecimal);
	}

	@Test
	public void nullWrappedOperatorsAndFunctions() throws Exception {
		StandardOperatorTable2 ops = new StandardOperatorTable2();
		Jep jep = jep(new NullWrappingOperatorTable(ops, true), new NullWrapperFunctionTable(new StandardFunctionTable()));
		jep.addVariable("x", (Object) null);
		jep.addVariable("y", 2.0);
		// A null x makes each operator and function give null instead of throwing.
		for (String e : new String[] {"x+1", "x==1", "x&&true", "sin(x)", "atan2(x,1)", "if(x,1,2)"})
			assertNull(e, eval(jep, e));
		assertEquals(3.0, evalD(jep, "y+1"), 0);
		// A true left side is enough: y>1||x gives TRUE despite the null x.
		assertEquals(Boolean.TRUE, eval(jep, "y>1||x"));
		// <=> treats two nulls as equal, and null against 2.0 as unequal.
		assertEquals(Boolean.TRUE, eval(jep, "x<=>x"));
		assertEquals(Boolean.FALSE, eval(jep, "y<=>x"));
		assertEquals(Math.atan2(2, 1), evalD(jep, "atan2(y,1)"), 1e-12);
		// the wrapped table is a copy: the given one keeps its own commands
		assertTrue(ops.getAdd().getPFMC() instanceof Add);
	}

	@Test
	public void bitwiseOperators() throws Exception {
		StandardOperatorTable2 ops = new StandardOperatorTable2();
		Jep jep = jep(new BitwiseOperatorTable(ops, "**", "^"));
		// Results are Integer objects, since they are compared with boxed ints: 12&10 = 8, 12^10 =
		// 6 as xor, ~5 = -6, and ** takes over power.
		assertEquals(8, eval(jep, "12&10"));
		assertEquals(16, eval(jep, "1<<4"));
		assertEquals(6, eval(jep, "12^10"));
		assertEquals(-6, eval(jep, "~5"));
		assertEquals(8.0, evalD(jep, "2**3"), 0);
		// The source table still has ^ as power and has no &, so it is unchanged.
		assertEquals("^", ops.getPower().getSymbol());
		assertNull(ops.getOperatorsByName("&"));
	}

	@Test
	public void javaOperators() throws Exception {
		Jep jep = jep(new JavaOperatorTable());
		jep.addVariable("x", 3.0);
		assertEquals(5.0, evalD(jep, "x+=2"), 0);
		assertEquals(5.0, jep.getVariableValue("x"));
		assertEquals(3.0, evalD(jep, "x>1?3:4"), 0);
		assertEquals(4.0, evalD(jep, "x<1?3:4"), 0);
		// The conditional nests to the right: 0 is false, so 0?4:5 is taken, giving 5.
		assertEquals(5.0, evalD(jep, "0?2:0?4:5"), 0);
		// Postfix gives the old value 5 and leaves x at 6; prefix then gives 7, and x*=2 gives 14.
		assertEquals(5.0, evalD(jep, "x++"), 0);
		assertEquals(7.0, evalD(jep, "++x"), 0);
		assertEquals(14.0, evalD(jep, "x*=2"), 0);
	}

	@Test
	public void extendedOperatorSet() throws Exception {
		StandardOperatorTable2 ops = new StandardOperatorTable2();
		Jep jep = jep(new ExtendedOperatorSet(ops));
		// Factorial gives a Long, and % divides by 100, so 200*10% is 200*0.1 = 20.
		assertEquals(120L, eval(jep, "5!"));
		assertEquals(0.5, evalD(jep, "50%"), 0);
		assertEquals(20.0, evalD(jep, "200*10%"), 1e-12);
		assertEquals(2.0, evalD(jep, "1>0?2:3"), 0);
		assertEquals(7.0, evalD(jep, "3!+1"), 0);
		// The ternary was added to the derived table only; the source has no ? operator.
		assertTrue(ops.getOperatorsBySymbol("?").isEmpty());
	}

	@Test
	public void bigDecimalTableCopyLeavesItsSourceAlone() throws Exception {
		StandardOperatorTable2 ops = new StandardOperatorTable2();
		// The table is only constructed, to show that building a BigDecimal table from ops leaves
		// ops giving a double.
		new BigDecOperatorTable(ops, MathContext.DECIMAL32);
		assertEquals(2.0, evalD(jep(ops), "1+1"), 0);
	}

	@Test
	public void ifWithFalseValueAndComplexLogarithms() throws Exception {
		Jep jep = jep();
		jep.addFunction("iff", new If(9.0));
		// If(9.0) supplies 9 when the condition of a two-argument call is false.
		assertEquals(9.0, evalD(jep, "iff(1>2,5)"), 0);
		assertEquals(5.0, evalD(jep, "iff(2>1,5)"), 0);
		jep.addFunction("niff", new NullWrappedIf(9.0));
		assertEquals(9.0, evalD(jep, "niff(1>2,5)"), 0);
		jep.addFunction("lg10", new StrictNaturalLogarithm(10));
		// log is base ten, so log(-1) = ln(-1)/ln 10 has imaginary part pi/ln 10.
		assertEquals(Math.PI / Math.log(10), ((Complex) eval(jep, "log(-1)")).im(), 1e-12);
		assertEquals(Math.PI / 2 / Math.log(10), ((Complex) eval(jep, "log(complex(0,1))")).im(), 1e-12);
		assertEquals(Math.PI / Math.log(10), ((Complex) eval(jep, "lg10(complex(-100,0))")).im(), 1e-12);
	}
}
