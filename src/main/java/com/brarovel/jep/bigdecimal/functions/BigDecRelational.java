/*
 * Compares two operands under one of six relations fixed by the id given at construction, and
 * returns the answer as a Boolean. The type of the first argument picks the branch: BigDecimal,
 * then String only while allowStrings is set, then Boolean. The second argument must have the same
 * type or the exception cites index 1. Every branch compares with compareTo, so setting the id and
 * flag before eval is the only state involved.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;

/**
 * Boolean relationship between two items.
 */
public class BigDecRelational extends BinaryFunction {
    private static final long serialVersionUID = 340L;
    /**
     * Any id outside these six makes every branch return false instead of throwing.
     */
    public static final int LT = 0, GT = 1, LE = 2, GE = 3, NE = 4, EQ = 5;
    protected int id;
    /**
     * Off by default, so a String first operand skips its branch and ends at the final exception
     * unless setAllowStrings(true) was called first.
     */
    private boolean allowStrings = false;

    /**
     * constructor with id
     * @param id LT, GT etc
     */
    public BigDecRelational(int id) {
        super();
        this.id = id;
        numberOfParameters = 2;
    }

    /**
     * Compares the two parameters with the relation given by the id.
     * Both must be BigDecimal, Boolean, or String when strings are allowed,
     * otherwise an IllegalParameterException is thrown.
     */
    @Override
    public Object eval(Object param1, Object param2)
            throws IllegalParameterException {
        Object result;
        if (param1 instanceof BigDecimal) {
            if (!(param2 instanceof BigDecimal))
                throw new IllegalParameterException(this, 1, BigDecimal.class,
                        param2);
            BigDecimal r1 = (BigDecimal) param1;
            BigDecimal r2 = (BigDecimal) param2;

            // do the comparison
            boolean res;
            // BigDecimal compareTo ignores scale, so 2.0 EQ 2.00 is true where equals would give
            // false.
            switch (id) {
            case LT:
                res = r1.compareTo(r2) < 0;
                break;
            case GT:
                res = r1.compareTo(r2) > 0;
                break;
            case LE:
                res = r1.compareTo(r2) <= 0;
                break;
            case GE:
                res = r1.compareTo(r2) >= 0;
                break;
            case NE:
                res = r1.compareTo(r2) != 0;
                break;
            case EQ:
                res = r1.compareTo(r2) == 0;
                break;
            default:
                res = false;
            }
            // Autoboxed to Boolean so eval can return it as an Object.
            result = res;
        } else if (allowStrings && param1 instanceof String) {
            if (!(param2 instanceof String))
                throw new IllegalParameterException(this, 1, String.class,
                        param2);
            String r1 = (String) param1;
            String r2 = (String) param2;

            boolean res;
            // do the comparison
            switch (id) {
            case LT:
                // String compareTo orders by UTF-16 char values, so "B" LT "a" is true and "10" LT
                // "9" is also true.
                res = r1.compareTo(r2) < 0;
                break;
            case GT:
                res =  r1.compareTo(r2) > 0;
                break;
            case LE:
                res = r1.compareTo(r2) <= 0;
                break;
            case GE:
                res =  r1.compareTo(r2) >= 0;
                break;
            case NE:
                res = r1.compareTo(r2) != 0;
                break;
            case EQ:
                res = r1.compareTo(r2) == 0;
                break;
            default:
                res = false;
            }
            result = res;
        } else if (param1 instanceof Boolean) {
            if (!(param2 instanceof Boolean))
                throw new IllegalParameterException(this, 1, Boolean.class,
                        param2);
            Boolean r1 = (Boolean) param1;
            Boolean r2 = (Boolean) param2;

            boolean res;
            // do the comparison
            switch (id) {
            case LT:
                // Boolean compareTo puts false before true, so false LT true and true GE false are
                // both true.
                res = r1.compareTo(r2) < 0;
                break;
            case GT:
                res =  r1.compareTo(r2) > 0;
                break;
            case LE:
                res = r1.compareTo(r2) <= 0;
                break;
            case GE:
                res =  r1.compareTo(r2) >= 0;
                break;
            case NE:
                res = r1.compareTo(r2) != 0;
                break;
            case EQ:
                res = r1.compareTo(r2) == 0;
                break;
            default:
                res = false;
            }
            result = res;
        } else {
            // Reached for null, other types, or a String while strings are disabled; the exception
            // still names BigDecimal as the expected type.
            throw new IllegalParameterException(this, 0, BigDecimal.class,
                    param1);
        }

        return result;
    }

    public boolean getAllowStrings() {
        return allowStrings;
    }

    /**
     * Changes only the String branch; the BigDecimal and Boolean branches behave the same either
     * way.
     */
    public void setAllowStrings(boolean allowStrings) {
        this.allowStrings = allowStrings;
    }
}
