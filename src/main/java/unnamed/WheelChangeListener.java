/*
 * The previous index is not passed, so a listener that needs it must remember it.
 */
package unnamed;

import kankan.wheel.widget.WheelView;

/**
 * Change listener of a wheel: called with the wheel itself and its new current item whenever the
 * current item changes (by setCurrentItem or while the wheel is scrolled).
 */
public interface WheelChangeListener {
    void onWheelChanged(WheelView wheel, int newIndex);
}
