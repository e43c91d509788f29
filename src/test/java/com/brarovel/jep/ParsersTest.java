/*
 * Checks three parsers through the Jep front end: a standard configurable parser fitted with a
 * line-numbering grammar parser and node factory, the default standard parser, and NullParser. The
 * line-numbering Jep built by lineNumbering() is driven through initMultiParse and
 * continueParsing, which give back one statement per call and null once the input runs out.
 * assertAt reads each node's line and column back from the node factory.
 */
package com.brarovel.jep;

import static org.junit.Assert.*;

import com.brarovel.jep.configurableparser.ConfigurableParser;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.misc.NullParser;
import com.brarovel.jep.misc.lineNumbering.LineNumberingNodeFactory;
import com.brarovel.jep.misc.lineNumbering.LineNumberingShuntingYard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import unnamed.Node;

/** Line numbering, the null parser and the standard parser. */
public class ParsersTest {

	static Jep lineNumbering() {
		ConfigurableParser cp = new StandardConfigurableParser();
		cp.setGrammarParserFactory(new LineNumberingShuntingYard.LineNumberGrammarParserFactory());
		return new Jep(cp, new LineNumberingNodeFactory());
	}

	static void assertAt(Node n, int line, int col) {
		assertEquals(line, LineNumberingNodeFactory.getLineNumber(n));
		assertEquals(col, LineNumberingNodeFactory.getColumn(n));
	}

	@Test
	public void nodesCarryTheirPosition() throws Exception {
		Jep jep = lineNumbering();
		jep.initMultiParse("1+2;\n x*3 +\n  sin(y)");
		// The first call consumes "1+2;"; its node is not checked.
		jep.continueParsing();
		Node n = jep.continueParsing();
		assertAt(n, 2, 6);
		assertAt(n.getChild(0), 2, 3);
		assertAt(n.getChild(1), 3, 3);
		assertNull(jep.continueParsing());
	}

	@Test
	public void parseErrorsNameTheLine() throws Exception {
		String[] bad = {"1+\n(2*)", "1+\n2+", "1+\n2 x"};
		int[] lines = {2, -1, 2};
		Jep jep = lineNumbering();
		// With implicit multiplication off, "2 x" is an error rather than 2*x.
		jep.setImplicitMul(false);
		for (int i = 0; i < bad.length; i++) {
			try {
				jep.parse(bad[i]);
				fail(bad[i]);
			} catch (ParseException e) {
				Matcher m = Pattern.compile(" at line (\\d+),").matcher(e.getMessage());
				assertEquals(bad[i], lines[i], m.find() ? Integer.parseInt(m.group(1)) : -1);
			}
		}
	}

	@Test
	public void standardAndNullParsers() throws Exception {
		Jep standard = new Jep();
		standard.addVariable("x", 2.0);
		assertEquals(5.0, JepTest.eval(standard, "2x+sin(pi/2)"));
		// Unary minus binds below ^: -(2^2)*(1+2) = -4*3 = -12.
		assertEquals(-12.0, JepTest.eval(standard, "-2^2*(1+x)"));
		assertEquals(2.0, JepTest.eval(standard, "if(x>1,x,\"no\")"));
		// The newline alone does not end a statement, so "x*3\n;" is one statement: two results,
		// then null.
		standard.initMultiParse("1+2; x*3\n;");
		assertEquals(3.0, standard.evaluate(standard.continueParsing()));
		assertEquals(6.0, standard.evaluate(standard.continueParsing()));
		assertNull(standard.continueParsing());
		try {
			new Jep(new NullParser()).parse("1+2");
			fail();
		} catch (ParseException expected) {
		}
	}
}
