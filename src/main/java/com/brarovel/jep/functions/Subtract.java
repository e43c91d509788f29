package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import java.util.Vector;

import unnamed.BinaryEvaluable;

/**
 * Performs a subtraction of two values.
 * Numbers minus numbers and numbers minus Complex numbers are dealt with by this
 * class, and Vectors of equal size are subtracted element by element.
 * <p>
 * All forms of <code>sub()</code> use pass by value semantics, that is input
 * Complex numbers are <em>not</em> modified.
 */
public class Subtract extends BinaryFunction implements BinaryEvaluable{
    
    private static final long serialVersionUID = 300L;
    
    /**
     * Default Constructor.
     */
    public Subtract() {
        super();
    }
    
    /**
     * Subtract (x - y) where x and y are Complex numbers and returns the
     * result as a Complex number.
     * Pass by value semantics.
     */
    static public Complex sub(Complex x, Complex y) {
        // Builds a new Complex, so neither operand is changed.
        return new Complex(x.re() - y.re(), x.im()-y.im());
    }
    /**
     * Subtract (z - c) where z is a reference to a Complex number and c is a
     * floating point number and returns the result as a Complex number. Pass by
     * value semantics.
     */
    static public Complex sub(Complex z, Number n) {
        return new Complex(z.re() - n.doubleValue(),z.im());
    }
    
    /**
     * Subtract (c - z) where z is a reference to a Complex number and c is a
     * floating point number and returns the result as a Complex number. Pass by
     * value semantics.
     */
    static public Complex sub(Number n, Complex z) {
        // n - z negates the imaginary part; for example, 5 - (2+3i) is 3-3i.
        return new Complex(n.doubleValue() - z.re(),-z.im());
    }
    
    static public Double sub(Number x, Number y) {
        // Any two Numbers, Integers included, give a Double, so 5 - 2 yields 3.0.
        return new Double(x.doubleValue() - y.doubleValue());
    }
    
    @Override
    public Object eval(Object param0, Object param1)
            throws EvaluationException {
        return sub(param0, param1);
    }    
    
    @Override
    public double evaluate(double param0, double param1) {
        // This primitive path does no type dispatch.
        return param0 - param1;
    }
    
    /**
     * This method takes two input objects and returns their difference.
     * The correct <code>sub</code> method is selected based on the parameter types.
     *
     * @param x the value to subtract from.
     * @param y the value to be subtracted.
     * @return x - y
     * @throws com.brarovel.jep.EvaluationException if the input objects are not of a supported type
     */
    public Object sub(Object x, Object y) throws EvaluationException {
        // A Number or Complex x with an unsupported y falls through to the final throw, which
        // blames argument 1; any other x, or a Vector with a non-Vector y, blames argument 0.
        if (x instanceof Number) {
            if (y instanceof Number) {
                return sub((Number)x, (Number)y);
            } else if (y instanceof Complex) {
                return sub((Number)x, (Complex)y);
            }
        } else if (x instanceof Complex) {
            if (y instanceof Number) {
                return sub((Complex)x, (Number)y);
            } else if (y instanceof Complex) {
                return sub((Complex)x, (Complex)y);
            }
        } else if (x instanceof Vector && y instanceof Vector) {
            return sub((Vector)x, (Vector)y);
        } else {
            throw new IllegalParameterException(this, 0, x);
        }
        throw new IllegalParameterException(this,1,y);
    }

    public Vector sub(Vector v1, Vector v2) throws EvaluationException {
        // Sizes must match, and elements are subtracted pairwise through sub(Object,Object), so
        // nested Vectors recurse.
        if(v1.size() != v2.size()) {
            throw new EvaluationException("Add: dimensions of vectors do not match, " + v1.size() + ", "+ v2.size());
        }
        
        // The capacity is preset, and add(i, ...) appends in order because i always equals the
        // current size.
        Vector v = new Vector(v1.size());
        for (int i=0; i<v1.size(); i++) {
            v.add(i, sub(v1.get(i),v2.get(i)));
        }
        
        return v;
    }    
    
    
}
