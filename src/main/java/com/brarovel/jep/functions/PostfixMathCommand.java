package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;

import java.io.Serializable;
import java.util.Stack;

/**
 * Base class for most of the standard functions.
 * This provides some simple function types that can be included in parsed
 * expressions.
 * <p>
 * The most common sub-classes are {@link UnaryFunction} and
 * {@link BinaryFunction} which implement the {@link PostfixMathCommandI#run(Stack)}
 * by first extracting parameters, calling {@link BinaryFunction#eval(Object, Object)},
 * and then pushing the result back on the stack.
 */

public abstract class PostfixMathCommand implements PostfixMathCommandI, Serializable {

    /**
     * Shared boxed NaN that functions return when a result is undefined in real mode.
     */
    final public static Double NaN = Double.NaN;
    
    /**
     * Contains the name of the function, e.g. "abs"
     */
    public String name;
    
    private static final long serialVersionUID = 330L;
    /**
     * number of parameters of function
     */
    protected int numberOfParameters = 0;
    /**
     * number of parameters supplied in function call
     */
    transient protected int curNumberOfParameters = 0;

    public PostfixMathCommand() {
        numberOfParameters = 0;
        curNumberOfParameters = 0;
    }
    
    /**
     * The expected and current counts start equal, so asArray pops the right number of values even
     * before setCurNumberOfParameters is called.
     */
    public PostfixMathCommand(int n) {
        numberOfParameters = n;
        curNumberOfParameters = n;
    }
    
    /**
     * Pops curNumberOfParameters values and fills the array from the end, so params[0] is the
     * first argument as written; f(a,b,c) pushed as a,b,c gives [a,b,c].
     */
    protected Object[] asArray(Stack s) {
        Object[] params = new Object[curNumberOfParameters];
        for (int i = curNumberOfParameters-1; i >=0; i--)
        {
            params[i] = s.pop();
        }
        return params;
    }
    
    /**
     * n is the argument index reported in the exception; numbersAllowed decides whether Numbers
     * are read as booleans.
     */
    protected boolean asBool(int n, Object param, boolean numbersAllowed) throws IllegalParameterException {
        boolean ret;
        
        if(param instanceof Boolean) {
            ret = (Boolean) param;
        } else if(numbersAllowed && (param instanceof Integer)) {
            ret = 0 != (Integer) param;
        } else if (numbersAllowed && (param instanceof Number)) {
            ret = 0 != ((Number) param).doubleValue();            
        } else if(numbersAllowed) {
            throw new IllegalParameterException(this,n, param);            
        } else {
            throw new IllegalParameterException(this,n,Boolean.class, param);
        }
        return ret;
    }

    protected double asDouble(int n, Object param) throws IllegalParameterException {
        if(!(param instanceof Number)) {
            throw new IllegalParameterException(this,n,Number.class, param);
        }
        return ((Number)param).doubleValue();
    }   

    protected int asInt(int n, Object param) throws IllegalParameterException {
        if(!(param instanceof Number)) {
            throw new IllegalParameterException(this,n,Number.class, param);
        }
        // intValue narrows without a range check; for a Double, 2.7 gives 2.
        return ((Number)param).intValue();
    }

    protected long asLong(int n, Object param) throws IllegalParameterException {
        if(!(param instanceof Number)) {
            throw new IllegalParameterException(this,n,Number.class, param);
        }
        return ((Number)param).longValue();
    }

    /**
     * Accepts only values that survive a round trip through int: 3.0 gives 3, while 3.5, 3e10 and
     * NaN all throw.
     */
    protected int asStrictInt(int n, Object param) throws IllegalParameterException {
        if(!(param instanceof Number)) {
            throw new IllegalParameterException(this,n,Number.class, param);
        }
        int i = ((Number)param).intValue();
        if(((Number)param).doubleValue() != i) {
            throw new IllegalParameterException(this,n,Number.class, param);            
        }
        return i;
    }    

    protected String asString(int n, Object param) throws IllegalParameterException {
        if(!(param instanceof String)) {
            throw new IllegalParameterException(this,n,String.class, param);
        }
        return (String)param;
    }  
    
    /**
     * Checks that the number of parameters is correct. The default implementation
     * compares i to the value of numberOfParameters. Elements that use a variable number
     * of parameters override this to check allowed values for i.
     * @param i number of parameters supplied
     * @return true if allowed
     */
    @Override
    public boolean checkNumberOfParameters(int i) {
        // -1 marks a variable-arity function and accepts any count.
        return this.numberOfParameters == -1 || this.numberOfParameters == i;
    }
    
    /**
     * Only a null stack is rejected here.
     */
    protected void checkStack(Stack s) throws EvaluationException {
        if (s == null) {
            throw new EvaluationException("Stack argument null");
        }
    }

    @Override
    public String getName() {
        return name;
    }
    
    /**
     * Returns the number of parameters. If this is a function that uses
     * a variable number of parameters the return value is -1, and such functions
     * override the {@link #checkNumberOfParameters(int)} method.
     * @return number of parameters, -1 if arbitary number.
     */
    @Override
    public int getNumberOfParameters() {
        return numberOfParameters;
    }

    /**
     * Keeps track of the number of parameters provided to us by a function call.
     */
    @Override
    public void setCurNumberOfParameters(int n) {
        // Must be set before run so that asArray and variable-arity functions pop the right number
        // of values.
        this.curNumberOfParameters = n;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Formats the call as name(arg,...) with String arguments quoted; name f with arguments 1 and
     * "a" gives f(1,"a").
     */
    protected String toString(Object... argv) {
        StringBuilder s = new StringBuilder(getName());
        s.append('(');
        for (int i = 0; i < argv.length; i++) {
            if (i > 0) {
                s.append(',');
            }
            if(argv[i] instanceof String) {
                s.append('"');
                s.append(argv[i]);
                s.append('"');                
            } else {
                s.append(argv[i]);
            }
        }
        s.append(')');
        return s.toString();
    }
}
