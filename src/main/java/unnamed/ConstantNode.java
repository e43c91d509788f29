/*
 * Leaf of the expression tree that holds a single value. It is built with super(0) and so has no
 * children. getValue returns the stored value, while the name, operator, command and variable
 * lookups all return null, so callers tell it apart by type or by visiting it. accept hands the
 * node to the visitor with null as the extra data.
 */
package unnamed;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

/**
 * Leaf holding a constant value (a number, string, complex number, ...).
 */
public final class ConstantNode extends BaseNode {
    /**
     * The field is public and not final, so the stored value can be replaced after the node is
     * built.
     */
    public Object value;

    public ConstantNode(Object value) {
        super(0);
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object accept(NodeVisitor visitor) throws JepException {
        return visitor.visit(this, null);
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

    @Override
    public final String toString() {
        return "Constant: " + value;
    }
}
