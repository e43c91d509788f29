/*
 * Loads the app's HTML assets into a Robolectric WebView and calls their JavaScript through
 * javascript: URLs. The pages answer through Replies, bound under the name AndroidFunction, which
 * appends every reply string to one list in arrival order. Derivative replies are turned into
 * expressions with FormulaConverter.latexToExpression and evaluated with Expression or
 * SKFMath.evaluateAt. Solver roots are fetched one at a time with returnResult1 to returnResult4.
 * The replies object is shared by all helpers, so each one clears it before its call and reads
 * only what that call produced.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertEquals;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.soltador.calculator.util.SKFMath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.Expression;
import unnamed.FormulaConverter;

/** The maths of the asset pages behind the derivative screen, the graph's intersections and the solver. */
@RunWith(RobolectricTestRunner.class)
public class CalculusPagesTest {

    /** Stands where the app's bridge objects stand: the page's AndroidFunction. */
    public static final class Replies {
        /**
         * All five callbacks append to this one list, so its order is the order the page replied
         * in.
         */
        final List<String> values = new ArrayList<>();

        @JavascriptInterface
        public void showDerivativeResult(String s) {
            values.add(s);
        }

        @JavascriptInterface
        public void showResult1(String s) {
            values.add(s);
        }

        @JavascriptInterface
        public void showResult2(String s) {
            values.add(s);
        }

        @JavascriptInterface
        public void showResult3(String s) {
            values.add(s);
        }

        @JavascriptInterface
        public void showResult4(String s) {
            values.add(s);
        }
    }

    private final Replies replies = new Replies();

    private WebView page(String asset) {
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        // The page calls AndroidFunction, so the bridge must be registered under exactly that
        // name, before the page loads.
        web.addJavascriptInterface(replies, "AndroidFunction");
        web.loadUrl("file:///android_asset/" + asset);
        return web;
    }

    /** f'(x) as the derivative screen computes it: page reply, latexToExpression, Expression.evaluate. */
    private double derivativeAt(WebView web, String f, double x) {
        replies.values.clear();
        web.loadUrl("javascript:calculateDerivativeResult('" + f + "')");
        // Every formula must draw exactly one reply.
        assertEquals(f, 1, replies.values.size());
        String d = FormulaConverter.latexToExpression(replies.values.get(0));
        // The derivative text is evaluated at x; a reply of "Error" would make Double.parseDouble
        // throw NumberFormatException.
        return Double.parseDouble(new Expression(f, d, String.valueOf(x)).evaluate());
    }

    @Test
    public void derivativePageAppliesTheRulesOfDifferentiation() {
        WebView web = page("differentiate/derivative.html");
        double x = 0.7;
        double s = Math.sin(x), c = Math.cos(x);
        // The expected values are the derivatives worked by hand at x = 0.7. For example, abs(x-1)
        // has slope -1 because 0.7 < 1, sinh·cosh differentiates to cosh 2x, a constant gives 0,
        // and 2·10^3·x gives 2000.
        Object[][] cases = {
            {"x^(2)*sin(x)", 2 * x * s + x * x * c},                       // product
            {"(x+1)/(x^(2)+1)", (x * x + 1 - 2 * x * (x + 1)) / Math.pow(x * x + 1, 2)}, // quotient
            {"sin(x^(3))", Math.cos(x * x * x) * 3 * x * x},                 // chain
            {"-x^(2)+2*x", -2 * x + 2},                                      // unary minus binds below ^
            {"2x^(-1)", -2 / (x * x)},                                       // implicit multiplication
            {"x^x", Math.pow(x, x) * (Math.log(x) + 1)},                     // u^v
            {"2^x", Math.pow(2, x) * Math.log(2)},
            {"e^(2*x)", 2 * Math.exp(2 * x)},
            {"ln(x)+log(x)", 1 / x + 1 / (x * Math.log(10))},
            {"sqrt(x+1)", 0.5 / Math.sqrt(x + 1)},
            {"3@(x)", Math.pow(x, -2.0 / 3) / 3},                            // x-root: 3@u = u^(1/3)
            {"tan(x)-cos(x)", 1 / (c * c) + s},
            {"asin(x)+acos(x)/2+atan(x)", 0.5 / Math.sqrt(1 - x * x) + 1 / (1 + x * x)},
            {"sinh(x)*cosh(x)", Math.cosh(2 * x)},
            {"tanh(x)+asinh(x)+atanh(x)", 1 / Math.pow(Math.cosh(x), 2) + 1 / Math.sqrt(x * x + 1) + 1 / (1 - x * x)},
            {"acosh(x+1)", 1 / Math.sqrt((x + 1) * (x + 1) - 1)},
            {"sec(x)+cosec(x)+cot(x)", s / (c * c) - c / (s * s) - 1 / (s * s)},
            {"abs(x-1)", -1.0},
            {"sin(0.017453292519943295*x)", 0.017453292519943295 * Math.cos(0.017453292519943295 * x)},
            {"2*10^3*x+(0)", 2000.0},
            {"7", 0.0},
        };
        for (Object[] t : cases) {
            // Each derivative must agree to within 1e-8.
            assertEquals((String) t[0], (Double) t[1], derivativeAt(web, (String) t[0], x), 1e-8);
        }
        // a factorial typed after a number stays whole on its way to the page: (5!x)' = 120
        String typed = FormulaConverter.insertImplicitMultiply(SKFMath.prepareExpression("5!x", "0"));
        assertEquals(120, derivativeAt(web, typed, x), 0);
    }

    /** Symja's form of a derivative, read by Expression.parseSymja and evaluated at x = 0.5. */
    private static double symjaAt(String text) {
        // An empty formula and a null derivative, since parseSymja supplies the text; x is "0.5".
        Expression e = new Expression("", null, "0.5");
        e.parseSymja(text);
        return Double.parseDouble(e.evaluate());
    }

    @Test
    public void symjaFormReadsInverseFunctionsAndSeparatePowers() {
        double x = 0.5;
        assertEquals(Math.asin(x) + Math.acos(x) + Math.atan(x), symjaAt("ArcSin[x]+ArcCos[x]+ArcTan[x]"), 1e-9);
        // The expected value of the inverse hyperbolic tangent is written as 0.5·ln((1+x)/(1-x)).
        assertEquals(0.5 * Math.log((1 + x) / (1 - x)), symjaAt("ArcTanh[x]"), 1e-9);
        assertEquals(x * x + Math.sqrt(x), symjaAt("x^2+x^(1/2)"), 1e-9);
        // x^2^(3) is read as (x^2)^3 = x^6, taking the powers from left to right.
        assertEquals(Math.pow(x, 6), symjaAt("x^2^(3)"), 1e-9);
    }

    @Test
    public void derivativePageAnswersErrorOrOneReplyPerList() {
        WebView web = page("differentiate/derivative.html");
        // An unknown function, a factorial of x, an unclosed bracket and a trailing operator each
        // still get exactly one reply, and that reply evaluates to "Error".
        for (String f : new String[] {"foo(x)", "x!", "2*(x", "x+"}) {
            replies.values.clear();
            web.loadUrl("javascript:calculateDerivativeResult('" + f + "')");
            assertEquals(f, 1, replies.values.size());
            String d = FormulaConverter.latexToExpression(replies.values.get(0));
            assertEquals("Error", new Expression(f, d, "1").evaluate());
        }
        // the graph's list: every item followed by ';', one reply in the same order, errors in place
        replies.values.clear();
        web.loadUrl("javascript:calculateDerivativeResultArray('(x^(2))-(2*x+1);(x)-(y);(sin(x))-(x);')");
        assertEquals(1, replies.values.size());
        // split drops the trailing empty piece after the last ';', leaving three items.
        String[] items = replies.values.get(0).split(";");
        assertEquals(3, items.length);
        // The derivatives at the chosen points: 2x-2 at x = 1 is 0, the x-and-y item evaluates to
        // "Error", and cos x - 1 at π is -2.
        assertEquals("0", SKFMath.evaluateAt(1, FormulaConverter.latexToExpression(items[0]), "0"));
        assertEquals("Error", SKFMath.evaluateAt(1, FormulaConverter.latexToExpression(items[1]), "0"));
        assertEquals("-2", SKFMath.evaluateAt(Math.PI, FormulaConverter.latexToExpression(items[2]), "0"));
    }

    private List<String> roots(WebView web, String a4, String a3, String a2, String a1, String a0) {
        replies.values.clear();
        // Coefficients are passed from x^4 down to the constant; each returnResultN call then
        // yields one reply, and a missing root is "".
        web.loadUrl("javascript:extractcoefficents('" + a4 + "','" + a3 + "','" + a2 + "','" + a1 + "','" + a0 + "')");
        for (int i = 1; i <= 4; i++) {
            web.loadUrl("javascript:returnResult" + i + "()");
        }
        return new ArrayList<>(replies.values);
    }

    @Test
    public void solverPageFindsRealAndComplexRootsOfDegreesTwoToFour() {
        WebView web = page("equation_solver.html");
        // x²-3x+2 gives 1 and 2; x²+1 gives ±i; x²+x+1 gives -0.5±0.866025i, to six decimals.
        assertEquals(Arrays.asList("1", "2", "", ""), roots(web, "0", "0", "1", "-3", "2"));
        assertEquals(Arrays.asList("i", "-i", "", ""), roots(web, "0", "0", "1", "0", "1"));
        assertEquals(Arrays.asList("-0.5+0.866025i", "-0.5-0.866025i", "", ""), roots(web, "0", "0", "1", "1", "1"));
        // Cubics: x³-6x²+11x-6 has roots 1, 2 and 3, x³-8 has 2 and -1±1.732051i, and (x-1)²(x-2)
        // repeats 1.
        assertEquals(Arrays.asList("1", "2", "3", ""), roots(web, "0", "1", "-6", "11", "-6"));
        assertEquals(Arrays.asList("2", "-1+1.732051i", "-1-1.732051i", ""), roots(web, "0", "1", "0", "0", "-8"));
        assertEquals(Arrays.asList("1", "1", "2", ""), roots(web, "0", "1", "-4", "5", "-2"));   // double root
        // x⁴-1 gives the two real roots first, then ±i.
        assertEquals(Arrays.asList("-1", "1", "i", "-i"), roots(web, "1", "0", "0", "0", "-1"));
        assertEquals(Arrays.asList("-1.287815+0.857897i", "-1.287815-0.857897i", "0.287815+1.416093i",
                "0.287815-1.416093i"), roots(web, "1", "2", "3", "4", "5"));
        // x^4 nearly biquadratic: 9.89x^4 + 0.03x^3 - 6 = 0
        assertEquals(Arrays.asList("-0.883308", "0.881791", "-0.000758+0.882548i", "-0.000758-0.882548i"),
                roots(web, "9.89", "0.03", "0", "0", "-6"));
    }

    @Test
    public void solverPageDropsZeroLeadingCoefficientsAndRejectsNonNumbers() {
        WebView web = page("equation_solver.html");
        // quartic form with A = 0 (or -0) is a cubic, with A = B = 0 a quadratic: roots first, then ""
        assertEquals(Arrays.asList("-2", "2", "", ""), roots(web, "-0", "0", "2", "0", "-8"));
        assertEquals(Arrays.asList("0", "0", "0", ""), roots(web, "0", "1", "0", "0", "0"));
        assertEquals(Arrays.asList("1", "1", "", ""), roots(web, "0", "0", "1.2345678901E10", "-2.4691357802E10",
                "1.2345678901E10"));
        // An infinity sign as a coefficient is not a number, so all four answers are "Error".
        assertEquals(Arrays.asList("Error", "Error", "Error", "Error"), roots(web, "\u221e", "1", "1", "1", "1"));
    }
}
