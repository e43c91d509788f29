/*
 * Placeholder node with arity 0 whose value, name, operator, command and variable are all null. It
 * keeps BaseNode's accept, so visiting it throws JepException.
 */
package unnamed;

import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

public final class NullNode extends BaseNode {
    public NullNode() {
        super(0);
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final Operator getOperator() {
        return null;
    }

    @Override
    public final PostfixMathCommandI getCommand() {
        return null;
    }

    @Override
    public final Variable getVariable() {
        return null;
    }
}
