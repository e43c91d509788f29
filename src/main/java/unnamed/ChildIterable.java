/*
 * Iterable over a BaseNode's children; each iterator() call starts a fresh ChildIterator at the
 * first slot.
 */
package unnamed;

import java.util.Iterator;

final class ChildIterable implements Iterable {

    final BaseNode node;

    ChildIterable(BaseNode node) {
        this.node = node;
    }

    @Override
    public final Iterator iterator() {
        BaseNode owner = node;
        return new ChildIterator(owner);
    }
}
