package com.brarovel.jep;

import static org.junit.Assert.*;

import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.soltador.calculator.data.Factorial;
import com.soltador.calculator.data.XRootY;

import java.math.BigInteger;

import org.junit.Test;

import unnamed.OperatorId;

/** Job E4: the app's own ! and x-root operators, added the way SKFMath adds them. */
public class AppOperatorsTest {

	enum MyOperators implements OperatorId { FACT, XROOTY }

	static Jep appJep() {
		Jep jep = new Jep(new StandardConfigurableParser());
		Operator power = ((OperatorTable2) jep.getOperatorTable()).getPower();
		((OperatorTable2) jep.getOperatorTable()).addOperator(MyOperators.FACT, new Operator("FACT", "!", new Factorial(), 0x405));
		((OperatorTable2) jep.getOperatorTable()).appendOperator(MyOperators.XROOTY, new Operator("XROOTY", "\ufb12", new XRootY(), 2), power);
		jep.reinitializeComponents();
		return jep;
	}

	@Test
	public void factorialAndRoot() throws Exception {
		Jep jep = appJep();
		assertEquals(BigInteger.valueOf(120), JepTest.eval(jep, "5!"));
		assertEquals(2.0, JepTest.evalD(jep, "3\ufb128"), 1e-12);
		assertEquals(2.0, JepTest.evalD(jep, "3\ufb12(8)"), 1e-12);
		try {
			JepTest.eval(jep, "2\ufb12sqrt(-4)");
			fail();
		} catch (EvaluationException expected) {
		}
	}

	@Test
	public void postfixBindsTighterThanInfix() throws Exception {
		Jep jep = appJep();
		assertEquals(8.0, JepTest.evalD(jep, "2+3!"), 0);
		assertEquals(-6.0, JepTest.evalD(jep, "-3!"), 0);
		assertEquals(5.0, JepTest.evalD(jep, "2\ufb129+2"), 1e-12);
		assertEquals(Boolean.TRUE, JepTest.eval(jep, "!(1>2)"));
	}
}
