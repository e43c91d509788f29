/*
 * Turns display-form expressions into Jep strings and evaluates them with one shared Jep parser,
 * built lazily, that gains a factorial and an x-root-y operator. prepareExpression is the common
 * first step: it swaps display symbols back to function text and closes open parentheses.
 * calculate, calculateValue and evaluateAt then parse and format a single value, while tabulate
 * and tabulateSkippingJumps step x across a range and collect (x, y) pairs. findRoots refines the
 * pairs found by tabulateSkippingJumps with an iterative update, and adjustViewport re-tabulates
 * around a series' stored extremes to move them. The static degreeMode flag changes how
 * toParsableExpression and normalizeExpression rewrite their input.
 */
package com.soltador.calculator.util;

import android.util.Log;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.soltador.calculator.data.Factorial;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.data.XRootY;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.DefiniteIntegralFormula;
import unnamed.DifferenceExpression;
import unnamed.ExpressionPoint;
import unnamed.FormulaConverter;
import unnamed.GraphData;
import unnamed.AppPrefs;
import unnamed.Logger;
import unnamed.OperatorId;
import unnamed.Pair;

/**
 * Evaluates, tabulates and finds roots of expressions using the Jep parser.
 */
public final class SKFMath
{
    /**
     * The single parser used by every method; each parse replaces the expression it holds, and the
     * variable x keeps the last value set by any caller.
     */
    private static Jep jep;

    private static SKFMath instance;

    /**
     * True in degrees, false in radians. Read by toParsableExpression and normalizeExpression to
     * decide whether trig arguments are scaled and angle functions converted first.
     */
    public static boolean degreeMode = false;

    /**
     * SKFMath has no instance fields and its working methods are static, so the instance carries
     * no state of its own.
     */
    public static SKFMath getInstance()
    {
        if (instance == null)
        {
            instance = new SKFMath();
        }
        return instance;
    }

    /**
     * Lazily creates the Jep instance with the custom operators.
     */
    private static Jep getJep()
    {
        if (jep == null)
        {
            jep = new Jep(new StandardConfigurableParser());


            // The power operator is fetched only as the third argument of appendOperator below,
            // which places XROOTY relative to it in the operator table.
            Operator power = ((OperatorTable2) jep.getOperatorTable()).getPower();

            ((OperatorTable2) jep.getOperatorTable()).addOperator(MyOperators.FACT, factOperator);
            ((OperatorTable2) jep.getOperatorTable()).appendOperator(MyOperators.XROOTY, xRootYOperator, power);

            // Rebuilds Jep's components after the table changes, so the parser sees the two added
            // operators; the static operator fields declared further down are already set by class
            // initialisation before any call can reach here.
            jep.reinitializeComponents();
        }
        return jep;
    }


    /**
     * @param expression expression to be parsed
     *
     * @return the parsable expression (Jep friendly), or the error tag if 30 or more parentheses are left open.
     */
    public static String prepareExpression(String expression, String vars)
    {
        // Kept in a variable so the display symbol for the exponential maps back to exactly this
        // prefix.
        String ePrefix = "e^(";

        // display symbols mapped from their Jep form
        Map<String, String> symbols = new HashMap<String, String>();
        // Keys are Jep text and values are display symbols; the loop below replaces each value
        // with its key, so the map is read backwards.
        symbols.put("sin(", "\ufb03");
        symbols.put("cos(", "\ufb04");
        symbols.put("tan(", "\ufb05");
        symbols.put("sinh(", "\ufb09");
        symbols.put("cosh(", "\ufb0a");
        symbols.put("tanh(", "\ufb0b");
        symbols.put("asin(", "\ufb06");
        symbols.put("acos(", "\ufb07");
        symbols.put("atan(", "\ufb08");
        symbols.put("asinh(", "\ufb0c");
        symbols.put("acosh(", "\ufb0d");
        symbols.put("atanh(", "\ufb0e");
        symbols.put("log(", "\ufb13");
        symbols.put("ln(", "\ufb14");
        symbols.put("E", "\ufb0f");
        symbols.put(ePrefix, "\ufb15");
        symbols.put("^(2)", "\u00b2");
        symbols.put("^(3)", "\u00b3");
        symbols.put("^(-1)", "\ufb10");
        // The key depends on the caller, e.g. vars "x" gives "(x)" and the "0" passed by the
        // tabulating methods gives "(0)".
        symbols.put("(" + vars + ")", "\ufb11");
        symbols.put("sqrt(", "\ufb16");
        symbols.put("\ufb12(", "\ufb12");
        symbols.put("3.141592653589793", "\u03c0");

        // HashMap iteration order is unspecified, so the replacements run in no fixed order.
        for (Map.Entry<String, String> entry : symbols.entrySet())
        {
            expression = expression.replace(entry.getValue(), entry.getKey());
        }
        // close any parentheses left open
        int openParanthesesCount = 0;
        // Counts net open parentheses; a surplus of ")" makes the count negative, and then the
        // closing loop adds nothing.
        char[] chars = expression.toCharArray();
        for (char c : chars)
        {
            String cAsString = Character.toString(c);
            if ("(".equals(cAsString))
            {
                Logger.v("P", "Increase counter: " + openParanthesesCount);
                openParanthesesCount++;
            }
            else if (")".equals(cAsString))
            {
                Logger.v("P", "Decrease counter: " + openParanthesesCount);
                openParanthesesCount--;
            }
        }

        // For example "sin(2" has a count of 1 and becomes "sin(2)"; a count of 30 or more
        // replaces the whole expression with the error tag.
        if (openParanthesesCount < 30)
        {
            for (int i = 0; i < openParanthesesCount; i++)
            {
                expression = expression + ")";
            }
        }
        else
        {
            expression = AppPrefs.ERROR_TAG;
        }

        return expression;
    }

    /**
     * Uses up to ten decimals and Locale.US, so the decimal separator is always '.' whatever the
     * device locale, which keeps the output readable by Double.parseDouble in findRoots.
     */
    private static String formatNumber(final Number x)
    {
        final double xDbl = x.doubleValue();
        // Magnitudes of 1e10 or more switch to scientific notation, e.g. 12345678901 gives
        // "1.2345678901E10", while 2.0 gives "2".
        final String pattern = (Math.abs(xDbl) / 1e10) >= 1 ? "0.##########E0" : "0.##########";

        DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        df2.applyPattern(pattern);

        return df2.format(x);
    }

    /**
     * @param expression expression to be evaluated
     *
     * @return result of evaluation of given expression or ERROR if an error occurred
     */
    public static String calculate(String expression, String vars)
    {
        Logger.v("SKFMath", "To be calc:" + expression);
        String e;
        if (expression == null)
        {
            // A null expression returns "0" without touching the parser.
            e = "0";
        }
        else
        {
            e = prepareExpression(expression, vars);

            Jep jep = getJep();

            Logger.v("SKFMath", "Calculate: " + e);
            Object result;
            try
            {
                jep.parse(e);
                result = jep.evaluate();
                if (result instanceof Number)
                {
                    final Number numberResult = (Number) result;
                    // Values of magnitude 1e6 or more keep five decimals in scientific form, e.g.
                    // 1234567 gives "1.23457E6"; the next line overrides both cases for magnitudes
                    // of 1e-5 or less, zero included, e.g. 0.000001234 gives "1.234E-6".
                    String pattern = (Math.abs(numberResult.doubleValue()) / 1e6) >= 1 ? "0.#####E0" : "0.#########################";
                    pattern =
                            (Math.abs(numberResult.doubleValue()) / 1e-5) <= 1 ? "0.####E0" : pattern;

                    DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
                    df.applyPattern(pattern);

                    // Results that are not a Number skip formatting and are returned through their
                    // string form by the concatenation below.
                    result = df.format(numberResult);
                }
                Logger.d("SKFMath", e + " = " + result);
            } catch (JepException ex)
            {
                Logger.v("SKFMath", "An error occurred: " + ex.getMessage());
                // Any parse or evaluation failure reported as a JepException becomes the error tag
                // rather than propagating.
                result = AppPrefs.ERROR_TAG;
            }
            return "" + result;
        }
        return e;
    }

    /**
     * @param expression expression to be evaluated
     *
     * @return result of evaluation of given expression with up to ten decimals, or ERROR if an error occurred
     */
    public static String calculateValue(String expression, String vars)
    {
        Logger.v("SKFMath", "To be calc:" + expression);
        String e;
        if (expression == null)
        {
            e = "0";
        }
        else
        {
            // Same flow as calculate, differing only in formatting through formatNumber.
            e = prepareExpression(expression, vars);

            Jep jep = getJep();

            Logger.v("SKFMath", "Calculate: " + e);
            Object result;
            try
            {
                jep.parse(e);
                result = jep.evaluate();
                if (result instanceof Number)
                {
                    result = formatNumber((Number) result);
                }
                Logger.d("SKFMath", e + " = " + result);
            } catch (JepException ex)
            {
                Logger.v("SKFMath", "An error occurred: " + ex.getMessage());
                result = AppPrefs.ERROR_TAG;
            }
            return "" + result;
        }
        return e;
    }

    /**
     * Calculates value of given expression for given x.
     *
     * @param x          the point for which expression will be evaluated.
     * @param expression the expression to evaluate
     * @return result of evaluation of given expression for given x or ERROR if an error occurred.
     */
    public static synchronized String evaluateAt(final double x, String expression, String vars)
    {
        Logger.v("SKFMath", "SKFMath --> expression = " + expression);
        String prepared = prepareExpression(expression, vars);
        Object fx;
        Logger.v("SKFMath", "SKFMath --> expression = " + expression);
        Jep jep = getJep();

        try
        {
            // x is set before parsing and stays set in the shared parser after return, so later
            // parses also see this value until another caller changes it.
            jep.addVariable("x", x);
            jep.parse(prepared);
            fx = jep.evaluate();
            if (fx instanceof Number)
            {
                fx = formatNumber((Number) fx);
            }
            Logger.i("SKFMath", prepared + " = " + fx);
        } catch (JepException e)
        {
            Logger.v("SKFMath", "An error occurred: " + e.getMessage());
            fx = AppPrefs.ERROR_TAG;
        }
        return "" + fx;
    }

    /**
     * Returns (x, f(x)) pairs for x = start, start + step, … while x < xfinal, e.g. 0 to 1 with
     * step 0.25 gives x = 0, 0.25, 0.5, 0.75; the do-while always evaluates the start point.
     */
    public static synchronized List tabulate(double x, double xfinal, final double step, String expression)
    {
        List list = new ArrayList<Pair>();
        // An empty or reversed range, a non-positive step or a null expression throws
        // IllegalArgumentException.
        if (xfinal <= x || 0 >= step || expression == null)
        {
            throw new IllegalArgumentException();
        }
        Object fx;
        expression = prepareExpression(expression, "0");
        Jep jep = getJep();

        try
        {
            // x is defined before the parse so the expression can refer to it.
            jep.addVariable("x", x);
            jep.parse(expression);
            do
            {
                jep.addVariable("x", x);

                try
                {
                    fx = jep.evaluate();

                    // The value goes through its string; anything Double.parseDouble rejects skips
                    // that x, while "NaN" and "Infinity" are accepted and stored.
                    double res = Double.parseDouble("" + fx);
                    list.add(new Pair(x, res));
                } catch (NumberFormatException ne)
                {
                    Logger.v("SKFMath", "Unable to parse " + expression + " for value " + x + ". It returned " + jep.evaluate());
                }
                x += step;
            } while (x < xfinal);
        } catch (JepException e)
        {
            // A JepException ends the scan, and the points collected so far are still returned.
            Logger.v("SKFMath", "An error occurred: " + e.getMessage());
        }
        return list;
    }

    /**
     * Turns the given display expression into its Jep form.
     *
     * @param expression the expression to convert.
     * @return the parsable expression, or an empty string if it could not be prepared.
     */
    public static String toParsableExpression(String expression)
    {
        if (degreeMode)
        {
            // Computed every time but used only when none of the symbols that prepareExpression
            // maps to asin(, acos( and atan( appear.
            String expanded = FormulaConverter.expandTrigConstants(expression);
            if (!expression.contains("\ufb06") && !expression.contains("\ufb07") && !expression.contains("\ufb08"))
            {
                expression = expanded;
            }
            else
            {
                expression = FormulaConverter.convertAngleFunctions(expression);
            }
        }
        String prepared = prepareExpression(expression, "0");
        // The error tag from prepareExpression is turned into an empty string, so callers never
        // see it here.
        return AppPrefs.ERROR_TAG.equals(prepared) ? "" : prepared;
    }


    /**
     * Identifiers under which the two custom operators are registered in getJep.
     */
    public enum MyOperators implements OperatorId
    {
        FACT, XROOTY;
    }


    private static Operator factOperator = new Operator("FACT", "!", new Factorial(), 0x405);
    /**
     * The symbol itself is the operator token, which is why prepareExpression appends "(" right
     * after it.
     */
    private static Operator xRootYOperator = new Operator("XROOTY", "\ufb12", new XRootY(), 2);

    /**
     * Finds x values where the function is near zero or crosses zero smoothly, as start points for
     * findRoots. Example for x-0.35 over 0 to 1 with step 0.1: x=0 gives -0.35, the inner loop
     * walks to about 0.4 where the value is 0.05, the slope between 0.3 and 0.4 is 1, so (0.3,
     * -0.05) is stored; the next pass from 0.4 runs to the end without finding another crossing.
     */
    private static synchronized List tabulateSkippingJumps(double x, final double xfinal, final double step,
                                                          String function)
    {
        final List list = new ArrayList<Pair>();
        if (xfinal <= x || 0 >= step || function == null)
        {
            throw new IllegalArgumentException();
        }
        function = SKFMath.prepareExpression(function, "0");
        final Jep jep = SKFMath.getJep();
        try
        {
            jep.addVariable("x", x);
            jep.parse(function);
            for (; x < xfinal; x += step)
            {
                try
                {
                    jep.addVariable("x", x);
                    final String fxv = "" + jep.evaluate();
                    double res = Double.parseDouble(fxv);

                    // skip ahead while the value stays away from zero
                    if (res > 1e-5)
                    {
                        do
                        {
                            x += step;
                            jep.addVariable("x", x);
                            res = Double.parseDouble("" + jep.evaluate());
                            // The walk also stops once x passes xfinal, even when the sign has not
                            // changed.
                            if (x > xfinal)
                            {
                                break;
                            }
                        } while (res > 1e-5);
                    }
                    else if (res < -1e-5)
                    {
                        do
                        {
                            x += step;
                            jep.addVariable("x", x);
                            res = Double.parseDouble("" + jep.evaluate());
                            if (x > xfinal)
                            {
                                break;
                            }
                        } while (res < -1e-5);
                    }
                    else
                    {
                        // A value within 1e-5 of zero replaces the last stored pair, whatever it
                        // was, and the scan moves to the next step.
                        if (list.size() > 0)
                        {
                            list.remove(list.size() - 1);
                        }
                        list.add(new Pair(x, res));
                        continue;
                    }
                    // A crossing is checked only while x is still inside the range.
                    if (x < xfinal)
                    {
                        jep.addVariable("x", x);
                        final double res2 = Double.parseDouble("" + jep.evaluate());

                        jep.addVariable("x", x - step);
                        final double res3 = Double.parseDouble("" + jep.evaluate());

                        // a steep slope means a jump, not a sign change through zero
                        if (Math.abs((res2 - res3) / step) <= 90.0)
                        {
                            // Stores the point one step before the crossing; the for loop's x +=
                            // step then brings x back to the crossing point for the next pass. A
                            // function jumping from -100 to 100 within a step of 0.1 has slope
                            // 2000, so nothing is stored for it.
                            x -= step;
                            jep.addVariable("x", x);
                            final double res4 = Double.parseDouble("" + jep.evaluate());
                            list.add(new Pair(x, res4));
                        }
                    }
                } catch (NumberFormatException ne)
                {
                    Logger.v("SKFMath", "Unable to parse " + function + " for value " + x + ". It returned "
                                        + jep.evaluate());
                }
            }
        } catch (JepException e)
        {
            Logger.v("SKFMath", "An error occurred: " + e.getMessage());
        }
        return list;
    }


    /**
     * @return a string containing a number which is a normalized version of the given expression.
     */
    public static String normalizeExpression(String expression)
    {

        // Multiplication is inserted around the pi key before any other rewriting.
        expression = FormulaConverter.insertMultiplyAround(expression, "" + Key.PI);

        if (expression != null && expression.contains("\u208f("))
        {
            String result = "";
            int startIndex = 0;
            int endIndex = 0;
            try
            {
                startIndex = expression.indexOf("\u208f(");
                endIndex = expression.lastIndexOf(")");
                String leftFunction = startIndex > 0 ? expression.substring(0, startIndex) : "";
                String rightFunction = endIndex < expression.length() ? expression.substring(endIndex + 1) : "";
                final String fun = expression.substring(startIndex, endIndex + 1);
                DefiniteIntegralFormula df = new DefiniteIntegralFormula(fun);
                result = "" + leftFunction + df.evaluate() + rightFunction;
                return result;
            } catch (Exception e)
            {
                // On failure the expression is returned as it stood after the pi step, without the
                // degree expansion.
                e.printStackTrace();
            }
        }
        else if (degreeMode)
        {
            // Degree expansion applies only when no integral marker is present.
            expression = FormulaConverter.expandTrigConstants(expression);
        }
        return expression;
    }

    /**
     * @param s string to check.
     * @return true if there are no letters in the given string, false otherwise.
     */
    public static boolean hasNoLetters(String s)
    {
        // Only ASCII letters count, so an empty string, digits, operators and non-ASCII symbols
        // such as π all give true.
        boolean b = true;
        for (char ch : s.toCharArray())
        {
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
            {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * startPoints is shared and mutated: each new root goes into it and into the result, so a
     * point already present (by ExpressionPoint equality) is not returned again. The scan step is
     * (x1 - x0) / precision, e.g. -10 to 10 with precision 200 gives 0.1; x1 ≤ x0 or a
     * non-positive step throws IllegalArgumentException from tabulateSkippingJumps.
     */
    public static HashSet findRoots(final DifferenceExpression curve, final Set startPoints,
                                    double x0, double x1, final double precision, final String id)
    {
        HashSet resultHashSet = new HashSet();

        List startPairList = tabulateSkippingJumps(x0, x1, (x1 - x0) / precision,
                                              curve.getInput());

        for (Pair pair : (List<Pair>) startPairList)
        {
            Log.e("SKFMath", "startPairList: pair.getX() = " + pair.first + " || pair.getY() " + pair.second);

            double start = (Double) pair.first;
            double result = (Double) pair.second;
            String startString = evaluateAt(start, curve.getExpression(), "0");
            // A sample point whose raw value is already within 1e-15 of zero is stored without any
            // refinement.
            if (Math.abs(result) <= 1e-15)
            {
                final ExpressionPoint ep = new ExpressionPoint(start, curve.evaluateAt(start), id, curve.getFirstType(), curve.getSecondType());

                if (!startPoints.contains(ep))
                {
                    startPoints.add(ep);
                    resultHashSet.add(ep);
                }

                continue;
            }


            // Newton's method, at most 100 steps
            int counter = 0;
            // Stops when the residual reaches 1e-15, after 101 updates, or when either string is
            // not a number, such as the error tag.
            while (Math.abs(result) > 1e-15)
            {
                try
                {
                    // The residual is divided by the value of curve.getExpression at the same
                    // point; for example a residual of -0.05 with a divisor of 1 moves start from
                    // 0.3 to 0.35.
                    start -= result / Double.parseDouble(startString);
                    // Residuals are parsed from formatNumber's ten-decimal output, so any
                    // magnitude below 5e-11, e.g. 3e-12, reads back as zero and passes the 1e-15
                    // test.
                    result = Double.parseDouble(evaluateAt(start, curve.getInput(), "0"));
                    startString = evaluateAt(start, curve.getExpression(), "0");
                    counter++;
                    if (counter > 100)
                    {
                        break;
                    }
                } catch (NumberFormatException ex)
                {
                    break;
                }
            }

            // Points that did not converge within the limit are dropped.
            if (Math.abs(result) <= 1e-15)
            {
                // The stored y comes from curve.evaluateAt, not from the residual parsed above.
                final ExpressionPoint ep = new ExpressionPoint(start, curve.evaluateAt(start), id, curve.getFirstType(), curve.getSecondType());
                if (!startPoints.contains(ep))
                {
                    startPoints.add(ep);
                    resultHashSet.add(ep);
                }
            }
        }

        return resultHashSet;
    }

    public static void adjustViewport(final GraphData dataSeries, final double ppu)
    {
        // The window is windowWidth wide, centred on the current extreme, with step
        // windowWidth / ppu. For example, ppu=10 gives width 1, a window from x-0.5 to x+0.5
        // and step 0.1. A negative ppu reverses the window and tabulate throws.
        final double windowWidth = 10.0D / ppu;

        List<Pair> listOfPoints = tabulate(dataSeries.maxPoint.valueX - windowWidth / 2, dataSeries.maxPoint.valueX + windowWidth / 2,
                                                   windowWidth / ppu, dataSeries.title);
        // Only a strictly higher tabulated value moves the maximum, so ties keep the old position;
        // dataSeries.title is what gets tabulated.
        for (Pair point : listOfPoints)
        {
            if (dataSeries.maxPoint.valueY < (Double) point.second)
            {
                dataSeries.maxPoint.valueX = (Double) point.first;
                dataSeries.maxPoint.valueY = (Double) point.second;
            }
        }
        // The second pass does the same around the stored minimum, moving it only to a strictly
        // lower value.
        listOfPoints = tabulate(dataSeries.minPoint.valueX - windowWidth / 2, dataSeries.minPoint.valueX + windowWidth / 2,
                                        windowWidth / ppu, dataSeries.title);
        for (Pair point : listOfPoints)
        {
            if (dataSeries.minPoint.valueY > (Double) point.second)
            {
                dataSeries.minPoint.valueX = (Double) point.first;
                dataSeries.minPoint.valueY = (Double) point.second;
            }
        }

    }
}
