/*
 * Function node bound to an Operator, which caches the operator's command when the operator is
 * set. Visitors reach it through the OperatorNode overload of visit.
 */
package unnamed;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;

public final class OperatorNode extends FunctionNode {
    private PostfixMathCommandI command;
    public Operator operator;

    public OperatorNode(int arity) {
        super(arity);
        operator = null;
    }

    @Override
    public final Object accept(NodeVisitor visitor) throws JepException {
        return visitor.visit(this, null);
    }

    /**
     * Setting the operator through this method keeps command matched to it. getName and toString
     * need an operator set first.
     */
    public final void setOperator(Operator operator) {
        this.operator = operator;
        command = operator.getPFMC();
    }

    @Override
    public final String getName() {
        return operator.getName();
    }

    @Override
    public final Operator getOperator() {
        return operator;
    }

    @Override
    public final PostfixMathCommandI getCommand() {
        return command;
    }

    @Override
    public final String toString() {
        return "Operator: \"" + operator.getName() + "\"";
    }
}
