package unnamed;

/**
 * Pan listener of the chart view (despite its name): updateRangeAndStart after a drag has moved
 * the chart's ranges.
 */
public interface ZoomListenerType {
    void updateRangeAndStart();
}
