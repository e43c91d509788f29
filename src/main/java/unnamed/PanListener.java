/*
 * No arguments, so the moved ranges are not passed to the listener.
 */
package unnamed;

/**
 * Pan listener of the chart view: updateRangeAndStart after a drag has moved
 * the chart's ranges.
 */
public interface PanListener {
    void updateRangeAndStart();
}
