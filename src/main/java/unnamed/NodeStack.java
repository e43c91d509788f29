/*
 * Node stack split into nested levels for building a tree. setMark opens a level at the top.
 * attachChildren turns the nodes pushed since then into children of a new node, which takes their
 * place on the stack.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NodeStack
{

    private boolean dirty;
    public List nodes;
    public List marks;
    public int top; // top of the stack
    public int mark; // start of current level

    private void push(Node node)
    {
        nodes.add(node);
        top++;
    }

    public final Node pop()
    {
        top--;
        // Popping below the current level's start closes that level and restores the enclosing
        // mark.
        if(top < mark)
            mark = ((Integer)marks.remove(marks.size() - 1)).intValue();
        return (Node)nodes.remove(nodes.size() - 1);
    }

    public final void attachChildren(Node node)
    {
        // A mark at 2 and three pushes to top 5 give nArgs 3; those nodes become children 0 to 2
        // in push order.
        int nArgs = top - mark;
        mark = ((Integer)marks.remove(marks.size() - 1)).intValue();
        for(int i = nArgs - 1; i >= 0; i--)
        {
            Node next = pop();
            next.setParent(node);
            node.setChild(next, i);
        }

        push(node);
        dirty = true;
    }

    public final void attachChildren(Node node, int nArgs)
    {
        mark = ((Integer)marks.remove(marks.size() - 1)).intValue();
        for(int i = nArgs - 1; i >= 0; i--)
        {
            Node next = pop();
            next.setParent(node);
            node.setChild(next, i);
        }

        push(node);
        dirty = true;
    }

    public final void unwindToMark()
    {
        // Discards every node pushed in the current level, then returns to the enclosing mark.
        while(top > mark)
            pop();

        mark = ((Integer)marks.remove(marks.size() - 1)).intValue();
    }

    public final void setMark()
    {
        marks.add(Integer.valueOf(mark));
        mark = top;
    }

    public NodeStack()
    {
        nodes = new ArrayList();
        marks = new ArrayList();
        top = 0;
        mark = 0;
    }
}
