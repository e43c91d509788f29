/*
 * wrap chooses a null-propagating wrapper by the command's type, testing UnaryFunction before
 * PostfixMathCommand so that a command which is both gets the unary wrapper. The private
 * constructor leaves only the static method.
 */
package unnamed;

import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.UnaryFunction;
import com.brarovel.jep.misc.nullwrapper.NullWrapperPfmc;
import com.brarovel.jep.misc.nullwrapper.NullWrapperUnary;

/**
 * Wraps a command so that a null argument gives a null result instead of an error.
 */
public final class NullWrapper {

    private NullWrapper() {
    }

    /**
     * Evaluating functions, which see their arguments unevaluated, and null are returned as they
     * are.
     */
    public static PostfixMathCommandI wrap(PostfixMathCommandI pfmc) {
        if (pfmc == null || pfmc instanceof EvaluatingFunction)
            return pfmc;
        if (pfmc instanceof UnaryFunction)
            return new NullWrapperUnary((UnaryFunction) pfmc);
        if (pfmc instanceof PostfixMathCommand)
            return new NullWrapperPfmc((PostfixMathCommand) pfmc);
        // Any other implementation of PostfixMathCommandI comes back unwrapped.
        return pfmc;
    }
}
