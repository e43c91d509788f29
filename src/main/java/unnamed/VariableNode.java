/*
 * Leaf node that wraps a Jep Variable. Its value and name come from the variable, and its operator
 * and command are always null.
 */
package unnamed;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

public final class VariableNode extends BaseNode {
    public Variable variable;

    public VariableNode() {
        super(3);
        variable = null;
    }

    @Override
    public final Object getValue() {
        // Returns null while no variable is set, as getName does too, so toString then shows null
        // inside the quotes.
        return variable == null ? null : variable.getValue();
    }

    @Override
    public final Object accept(NodeVisitor visitor) throws JepException {
        return visitor.visit(this, null);
    }

    @Override
    public final String getName() {
        return variable == null ? null : variable.getName();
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
        return variable;
    }

    @Override
    public final String toString() {
        return "Variable: \"" + getName() + "\"";
    }
}
