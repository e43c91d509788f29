/*
 * Base tree node that keeps its children, a parent link and a small property map in plain arrays,
 * leaving the value, name, operator, command and variable lookups to subclasses. Properties live
 * in parallel keys and values arrays. getProperty and setProperty both find a key through
 * indexOfKey's linear search. setChild creates and grows the children array, and getChild,
 * getChildCount and the ChildIterable from getChildren read it.
 */
package unnamed;

import com.brarovel.jep.JepException;

public abstract class BaseNode implements Node {

    protected Node parent;
    protected int arity;
    protected Node children[];
    protected NodeKey keys[];
    protected Object values[];

    public BaseNode(int arity) {
        this.arity = arity;
    }

    /**
     * Compares keys by identity, so an equal but distinct key object is not found. Returns -1 when
     * nothing is stored yet or the key is absent.
     */
    private int indexOfKey(NodeKey key) {
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == key) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final Node getChild(int i) {
        return children[i];
    }

    @Override
    public Object accept(NodeVisitor visitor) throws JepException {
        throw new JepException("Illegal node type encountered");
    }

    @Override
    public final Object getProperty(NodeKey nodeKey) {
        Object result;
        if (keys == null) {
            result = null;
        } else {
            int index = indexOfKey(nodeKey);
            // A null result means either no such key or a stored null value.
            result = index >= 0 ? values[index] : null;
        }
        return result;
    }

    @Override
    public final Object setProperty(NodeKey key, Object value) {
        int i;
        Object previous = null;
        if (keys == null) {
            keys = new NodeKey[1];
            values = new Object[1];
            keys[0] = key;
            values[0] = value;
        } else {
            i = indexOfKey(key);
            if (i >= 0) {
                previous = values[i];
                values[i] = value;
            } else {
                NodeKey oldKeys[] = keys;
                Object oldValues[] = values;
                int length = keys.length;
                keys = new NodeKey[length + 1];
                values = new Object[length + 1];
                System.arraycopy(oldKeys, 0, keys, 0, length);
                System.arraycopy(oldValues, 0, values, 0, length);
                keys[length] = key;
                values[length] = value;
            }
        }
        return previous;
    }

    @Override
    public final void setParent(Node parent) {
        this.parent = parent;
    }

    @Override
    public final void setChild(Node child, int i) {
        // Sizes the array to i + 1, so setChild(x, 2) on an empty node leaves slots 0 and 1 null
        // and getChildCount then reports 3.
        if (children == null) {
            children = new Node[i + 1];
        } else if (i >= children.length) {
            Node grown[] = new Node[i + 1];
            System.arraycopy(children, 0, grown, 0, children.length);
            children = grown;
        }
        children[i] = child;
    }

    @Override
    public final int getChildCount() {
        return children != null ? children.length : 0;
    }

    @Override
    public final Iterable<Node> getChildren() {
        return new ChildIterable(this);
    }

    @Override
    public final int getArity() {
        return arity;
    }
}
