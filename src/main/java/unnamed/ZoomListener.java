/*
 * Neither callback takes arguments, so the new ranges are not passed along.
 */
package unnamed;

/**
 * Zoom listener of the chart view: updateAndStart after a pinch has changed the chart's ranges,
 * onReset when the zoom is reset.
 */
public interface ZoomListener {
    void updateAndStart();

    void onReset();
}
