/*
 * Both callbacks receive the wheel, so one listener can tell several wheels apart.
 */
package unnamed;

import kankan.wheel.widget.WheelView;

/**
 * Scroll listener of a wheel: called with the wheel itself when a touch scroll starts and when it
 * has stopped on an item.
 */
public interface WheelScrollListener {
    void onWheelScrollStarted(WheelView wheel);

    void onWheelScrollStopped(WheelView wheel);
}
