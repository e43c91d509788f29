/*
 * Walks a node's children array by index, reading the live array at each step so it sees later
 * growth.
 */
package unnamed;

import java.util.Iterator;

final class ChildIterator implements Iterator {

    final BaseNode node;
    int index;

    ChildIterator(BaseNode node) {
        this.node = node;
        index = 0;
    }

    @Override
    public final boolean hasNext() {
        // A node with no children array yields nothing.
        return node.children != null && index < node.children.length;
    }

    @Override
    public final Object next() {
        return node.children[index++];
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
