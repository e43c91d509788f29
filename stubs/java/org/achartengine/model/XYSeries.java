// Stand-in for the outside chart library achartengine (org.achartengine.model.XYSeries), written from the
// app's callers: a titled list of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<double[]> points = new ArrayList<double[]>();

    /** The title would only show in a legend, which this stand-in does not draw. */
    public XYSeries(String title) {
    }

    public synchronized void add(double x, double y) {
        points.add(new double[] {x, y});
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
