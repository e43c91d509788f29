/*
 * onStateChanged gets both the old and the new state, plus the margin at the moment of the change.
 */
package unnamed;

/**
 * Listener of the display strip (DisplayView): told of each state change and asked whether the
 * strip may be dragged.
 */
public interface StateChangeListener {

    void onStateChanged(int oldState, int newState, int margin);

    boolean isTouchEnabled();
}
