/*
 * Rounds a number to the nearest whole value. With a second argument, it scales by that power of
 * ten, rounds, and divides back. Both paths push a Double.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Round() takes 1 or 2 parameters.
 *
 * Round(x,n) rounds x to n decimal places.
 * When only 1 parameter it is rounded to the nearest number.
 */
public class Round extends PostfixMathCommand {

    private static final long serialVersionUID = 300L;
    /**
     * Default Constructor.
     */
    public Round() {
        super();
        this.numberOfParameters = -1;
    }

    @Override
    public boolean checkNumberOfParameters(int n) {
        // Only one or two arguments are accepted; the -1 count marks the function as having a
        // variable number of parameters.
        return (n==1 || n==2);
    }
    
    protected double round(double x) {
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        return (double)Math.round(x);
    }
    
    public Object round(Object param0) throws EvaluationException {
        double ret;
        
        if (param0 instanceof Number) {
            double x = ((Number)param0).doubleValue();
            ret = round(x);
        } else {
            throw new EvaluationException("Invalid parameter type");
        }
        
        return new Double(ret);
    }

    @Override
    public void run(Stack s) throws EvaluationException {
        checkStack(s); // check the stack 

        
        // Any count other than one takes the two-argument path.
        if (curNumberOfParameters==1)  {
            // 1 arg version   
            Object param0 = s.pop();
            s.push(round(param0));
        }
        else {
            // 2 arg version
            Object param1 = s.pop();
            Object param0 = s.pop();

            if (param0 instanceof Number && param1 instanceof Number) {
                // intValue truncates a fractional place count, and a negative count rounds to
                // tens, hundreds and so on. For x = 3.14159 and 2 places, the scale is 100,
                // 314.159 rounds to 314, and the result is 3.14.
                int ndp = ((Number)param1).intValue();
                double x = ((Number)param0).doubleValue();
                double scale = Math.pow(10,ndp);
                Double ret = round(x*scale)/scale;
                s.push(new Double(ret));
            } else {
               throw new EvaluationException("Invalid parameter type");
            }
        }
    }


}
