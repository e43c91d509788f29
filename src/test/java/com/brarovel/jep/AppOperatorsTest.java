/*
 * Checks string results from SKFMath.calculateValue, running under Robolectric so that Android
 * classes resolve.
 */
package com.brarovel.jep;

import static org.junit.Assert.*;

import com.soltador.calculator.util.SKFMath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own ! operator in the engine, through the calculator's own SKFMath calls. */
@RunWith(RobolectricTestRunner.class)
public class AppOperatorsTest {

	@Test
	public void postfixBindsTighterThanInfix() {
		// 2+3! is 2+6, giving 8; -3! is -(3!), giving -6; a ! before a parenthesis is logical not,
		// so !(1>2) is true.
		assertEquals("8", SKFMath.calculateValue("2+3!", "0"));
		assertEquals("-6", SKFMath.calculateValue("-3!", "0"));
		assertEquals("true", SKFMath.calculateValue("!(1>2)", "0"));
	}
}
