/*
 * Rewrites formula text before evaluation. It inserts an explicit '*' where multiplication is
 * implied, adds a fixed factor after marker characters, and replaces marker-led function calls
 * with a computed value. It also turns LaTeX-like markup into plain operators. Every method
 * returns a new string.
 */
package unnamed;

import com.soltador.calculator.util.SKFMath;

public final class FormulaConverter {
    /**
     * Inserts '*' before every key that follows a digit. With key "x", "3x" becomes "3*x". After
     * each insertion the search restarts from the first key, and it stops once no key follows a
     * digit.
     */
    public static String insertMultiplyBefore(String text, String key) {
        int index = text.indexOf(key);
        while (true) {
            if (index < 0) {
                return text;
            }
            if (index > 0) {
                char temp = text.charAt(index - 1);
                if (temp >= '0' && temp <= '9') {
                    text = new StringBuilder(String.valueOf(text.substring(0, index))).append("*").append(key).append(text.substring(key.length() + index)).toString();
                    index = text.indexOf(key);
                    continue;
                }
            }
            index = text.indexOf(key, index + key.length());
        }
    }

    /**
     * Inserts '*' after every key that is followed by a digit, so "x2" becomes "x*2". A key at the
     * very end has nothing after it, which ends the loop.
     */
    public static String insertMultiplyAfter(String text, String key) {
        int index = text.indexOf(key);
        while (index >= 0 && key.length() + index < text.length()) {
            char temp = text.charAt(key.length() + index);
            if (temp < '0' || temp > '9') {
                index = text.indexOf(key, index + key.length());
            } else {
                text = new StringBuilder(String.valueOf(text.substring(0, index))).append(key).append("*").append(text.substring(index + key.length())).toString();
                index = text.indexOf(key);
            }
        }
        return text;
    }

    public static String insertMultiplyAround(String text, String key) {
        // A null text gives an empty string here, although the two helpers would throw on null.
        if (text == null) {
            return "";
        }
        return insertMultiplyAfter(insertMultiplyBefore(text, key), key);
    }

    public static String expandTrigConstants(String text) {
        if (text == null) {
            return null;
        }
        // Each of three marker characters keeps its place and gains the constant factor and a '*'
        // after it. So a marker followed by 30 becomes the marker, the factor, '*', then 30.
        String value = text.replace("\ufb03", "\ufb030.017453292519943295*");
        String withSecond = value.replace("\ufb04", "\ufb040.017453292519943295*");
        return withSecond.replace("\ufb05", "\ufb050.017453292519943295*");
    }

    public static String convertAngleFunctions(String text) {
        if (text == null) {
            return null;
        }
        String value = replaceAngleFunction(text, "\ufb06");
        String withSecond = replaceAngleFunction(value, "\ufb07");
        return replaceAngleFunction(withSecond, "\ufb08");
    }

    /**
     * Handles the last occurrence of the key first. The segment runs from the key to the first ')'
     * after it, or to the end if there is none. Every identical segment is replaced by "(" +
     * SKFMath.calculateValue(segment, "0") + "*180/" + the constant + ")". This repeats until no
     * key remains.
     */
    private static String replaceAngleFunction(String source, String functionKey) {
        while (source.contains(functionKey)) {
            if (source != null) {
                if (source.contains(functionKey)) {
                    int keyStartIndex = source.lastIndexOf(functionKey);
                    int sourceLen = source.length();
                    boolean isFound = false;
                    String matchedSegment = null;
                    int index = keyStartIndex + functionKey.length();
                    while (true) {
                        if (index >= sourceLen) {
                            break;
                        }
                        char temp = source.charAt(index);
                        if (temp == ')') {
                            isFound = true;
                            matchedSegment = source.substring(keyStartIndex, index + 1);
                            break;
                        }
                        index++;
                    }
                    if (!isFound) {
                        matchedSegment = source.substring(keyStartIndex);
                    }
                    source = source.replace(matchedSegment, new StringBuilder("(").append(SKFMath.calculateValue(matchedSegment, "0")).append("*180/3.141592653589793)").toString());
                }
            }
        }
        return source;
    }

    private static boolean isNumber(String para) {
        boolean result = false;
        if (para != null) {
            for (char c : para.toCharArray()) {
                if ('0' > c || '9' < c) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    public static String insertImplicitMultiply(String formula) {
        // The marker becomes '@' here, and latexToExpression maps '@' back to it. "E" becomes
        // "*10^", so "2E3" reads "2*10^3".
        String myFormula = formula.replace("\ufb12", "@").replace("E", "*10^");
        int i = 0;
        while (i < myFormula.length() - 1) {
            String val1 = myFormula.substring(i, i + 1);
            String val2 = myFormula.substring(i + 1, (i + 1) + 1);
            // A '*' goes between a digit, ')' or 'x' and a next character that is not an operator,
            // ')', '@', '^', '.', '!' or a digit. So "2x" gives "2*x" and ")(" gives ")*(". The
            // inserted '*' never triggers another insertion.
            if (!(isNumber(val1) || ")".equals(val1) || "x".equals(val1)) || "+".equals(val2) || "-".equals(val2) || "*".equals(val2) || "/".equals(val2) || ")".equals(val2) || "@".equals(val2) || "^".equals(val2) || ".".equals(val2) || "!".equals(val2) || isNumber(val2)) {
                i++;
            } else {
                myFormula = new StringBuilder(String.valueOf(myFormula.substring(0, i + 1))).append("*").append(myFormula.substring(i + 1)).toString();
                i++;
            }
        }
        return myFormula;
    }

    public static String latexToExpression(String formula) {
        // "log_{e}" is replaced before the braces are stripped. Example: "\left(2\cdot3\right)"
        // becomes "(2*3)".
        return formula.replace("cdot", "*").replace("log_{e}", "ln").replace("{", "").replace("}", "").replace("\\", "").replace("left", "").replace("right", "").replace("over", "/").replace("@", "\ufb12");
    }
}
