/*
 * Cursor over one node's children for NodeWalker; the child count is fixed when the frame is
 * constructed.
 */
package unnamed;

final class WalkFrame {

    int childCount;
    int childIndex;
    Node node;
    static WalkFrame sentinel = new WalkFrame();

    private WalkFrame() {
    }

    public WalkFrame(Node node) {
        this.node = node;
        // Starts at -1 so the first nextChild returns child 0; with 2 children, successive calls
        // return child 0, child 1, then null.
        childIndex = -1;
        childCount = node.getChildCount();
    }

    public final Node nextChild() {
        childIndex++;
        if (childIndex >= childCount) {
            return null;
        } else {
            return node.getChild(childIndex);
        }
    }

    @Override
    public final String toString() {
        return node.toString() + "\t" + childCount + "\t" + childIndex;
    }
}
