package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Computes the hyperbolic tangent of a number.
 */
public class TanH extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;

    /**
     * Default constructor.
     */
     public TanH() {
         super();
     }
  
     @Override
     public Object eval(Object param0)
             throws IllegalParameterException {
         return tanh(param0);
     }

     @Override
     public double evaluate(double param0) {
         // This primitive fast path does no type checks.
         return Math.tanh(param0);
     }

      
     /**
      * Compute the hyperbolic tangent of a object.
      * @param x input value.
      * @return tanh of the input
      * @throws IllegalParameterException if parameter is not a number or Complex
      */
     public Object tanh(Object x) throws IllegalParameterException {
         Object ret;
         if(x instanceof Number) {
             // Numbers give a Double in [-1, 1], and large magnitudes reach ±1 rather than
             // overflowing.
             ret = Math.tanh(((Number)x).doubleValue());
         }
         else if(x instanceof Complex) {
             // The complex result is returned with no conversion to Double.
             ret = ((Complex)x).tanh();
         }
         else {
             throw new IllegalParameterException(this,0,x);
         }
         return ret;
     }

}
