/*
 * Interface for expression tree nodes: indexed children with a parent link, keyed properties,
 * visitor dispatch, and accessors for the name, operator, command or variable a node kind carries.
 */
package unnamed;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

public interface Node {

    Node getChild(int index);

    Object getValue();

    Object accept(NodeVisitor nodeVisitor) throws JepException;

    Object getProperty(NodeKey nodeKey);

    Object setProperty(NodeKey nodeKey, Object value);

    void setParent(Node node);

    void setChild(Node node, int index);

    String getName();

    Operator getOperator();

    PostfixMathCommandI getCommand();

    Variable getVariable();

    int getChildCount();

    Iterable<Node> getChildren();

    int getArity();
}
