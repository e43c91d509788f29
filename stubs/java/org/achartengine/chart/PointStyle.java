// Stand-in for the outside chart library achartengine (org.achartengine.chart.PointStyle), written from
// the app's callers: POINT draws a series as a plain line, CIRCLE also marks each point with a small circle.
package org.achartengine.chart;

/**
 * Only two of achartengine's point styles; the library also has X, TRIANGLE, SQUARE and DIAMOND.
 */
public enum PointStyle {
    POINT, CIRCLE
}
