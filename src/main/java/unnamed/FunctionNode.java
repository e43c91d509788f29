/*
 * Holds a function name and its PostfixMathCommandI on a node whose child count, the argument
 * count, is passed to BaseNode. The name and command are set after construction by setFunction.
 * Visitors are dispatched through visit(this, null). The operator, value and variable accessors
 * return null, because a function call has none of them.
 */
package unnamed;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

/**
 * Node for a function call; its children are the arguments. Also the base of OperatorNode.
 */
public class FunctionNode extends BaseNode {
    private String name;
    private PostfixMathCommandI pfmc;

    public FunctionNode(int arity) {
        super(arity);
    }

    /**
     * Until this is called, getName and getCommand return null and toString shows Function:
     * "null".
     */
    public void setFunction(String name, PostfixMathCommandI pfmc) {
        this.name = name;
        this.pfmc = pfmc;
    }

    @Override
    public Object accept(NodeVisitor visitor) throws JepException {
        return visitor.visit(this, null);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PostfixMathCommandI getCommand() {
        return pfmc;
    }

    @Override
    public Operator getOperator() {
        return null;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public Variable getVariable() {
        return null;
    }

    @Override
    public String toString() {
        return "Function: \"" + name + "\"";
    }
}
