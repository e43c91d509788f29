/*
 * There is one overload per node type, picked by the node's static type, and each returns an
 * Object result and may throw JepException.
 */
package unnamed;

import com.brarovel.jep.JepException;

/**
 * Visitor over the four kinds of tree node; data is passed down from the parent.
 */
public interface NodeVisitor {

    Object visit(ConstantNode node, Object data) throws JepException;

    Object visit(FunctionNode node, Object data) throws JepException;

    Object visit(OperatorNode node, Object data) throws JepException;

    Object visit(VariableNode node, Object data) throws JepException;
}
