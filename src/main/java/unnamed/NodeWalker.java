/*
 * Walks an expression tree without recursion, keeping one WalkFrame per open node on an explicit
 * stack. Each node is visited after all its children, with the count of children read and its
 * depth. walk starts from an empty stack. walkSubEquations runs a nested walk on top of an outer
 * one, fenced off by a sentinel frame.
 */
package unnamed;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;

import java.util.Stack;

public abstract class NodeWalker {

    private final Stack stack = new Stack();

    public NodeWalker() {
    }

    private void walkTree(Node node) throws JepException {
        stack.push(new WalkFrame(node));
        // The root frame sits at depth 1; its leaf children are visited at depth 2. Each walk, a
        // nested one too, counts on its own.
        int depth = 1;
        while (!stack.isEmpty()) {
            WalkFrame walkFrame = (WalkFrame)stack.peek();
            if(walkFrame == WalkFrame.sentinel)
                break;
            // Only the root frame can reach this, because children are checked before being
            // pushed. It is visited at its own depth, as a walked root is.
            if(supressExaminingChildren(walkFrame.node)) {
                visitNode(walkFrame.node, 0, depth);
                stack.pop();
                continue;
            }
            Node child = walkFrame.nextChild();
            if(child == null) {
                // Post-order example: a root with leaf a and operator b over two leaves visits a
                // at depth 2 and b's leaves at depth 3. It then visits b with count 2 at depth 2,
                // and last the root with count 2 at depth 1.
                visitNode(walkFrame.node, walkFrame.childCount, depth);
                depth--;
                stack.pop();
                continue;
            }
            if(child.getChildCount() != 0 && !supressExaminingChildren(child)) {
                depth++;
                stack.push(new WalkFrame(child));
                continue;
            }
            // Leaves and suppressed children are visited directly without a frame, one level below
            // their parent.
            visitNode(child, 0, depth + 1);
        }

    }

    private void visitNode(Node node, int totalChildRead, int depth) throws JepException {
        // OperatorNode extends FunctionNode, so it must be tested before FunctionNode, or
        // operators would reach the function overload.
        if(node instanceof ConstantNode) {
            visit((ConstantNode)node, totalChildRead, depth);
        } else if(node instanceof VariableNode) {
            visit((VariableNode)node, totalChildRead, depth);
        } else if(node instanceof OperatorNode) {
            visit((OperatorNode)node, totalChildRead, depth);
        } else if(node instanceof FunctionNode) {
            visit((FunctionNode)node, totalChildRead, depth);
        } else {
            throw new JepException("Illegal type of node " + node.getClass().getName());
        }
    }

    protected boolean supressExaminingChildren(Node node) {
        return false;
    }

    protected abstract void visit(ConstantNode constantNode, int totalChildRead, int depth);

    protected abstract void visit(FunctionNode functionNode, int totalChildRead, int depth) throws EvaluationException;

    protected abstract void visit(OperatorNode operatorNode, int totalChildRead, int depth) throws EvaluationException;

    protected abstract void visit(VariableNode variableNode, int totalChildRead, int depth);

    protected final void walk(Node node) throws JepException {
        stack.clear();
        walkTree(node);
    }

    protected final void walkSubEquations(Node node) throws JepException {
        // The sentinel stops the nested walk before it reaches the outer walk's frames, and it
        // must be on top again afterwards.
        stack.push(WalkFrame.sentinel);
        walkTree(node);
        if(stack.pop() != WalkFrame.sentinel)
            throw new EvaluationException("Expected sentinel on stack");
        else
            return;
    }
}
