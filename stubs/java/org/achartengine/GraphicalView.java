// Stand-in for the outside chart library achartengine (org.achartengine.GraphicalView), written from the
// app's callers, under the names they call: toRealPoint() = data point of the last touch-down,
// resetZoom() = repaint (no zoom-reset button is drawn, so nothing starts a reset). A View
// that draws its LineChart. While the renderer allows pan or zoom, a one-finger drag pans the X/Y
// ranges (pan listeners: updateRangeAndStart() after each move) and a two-finger pinch zooms them about
// their centre (zoom listeners: updateAndStart() after each move). Touches it does not take for pan/zoom
// go on to the View (its OnClickListener) when the renderer's click is enabled; a touch that panned or
// zoomed ends there as a cancel, so it is no click.
// Listeners are kept in lists: adding one twice makes it called twice, remove takes one out.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.LineChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import unnamed.ZoomListener;
import unnamed.PanListener;

public class GraphicalView extends View {

    private final LineChart chart;
    private final XYMultipleSeriesRenderer renderer;
    private final List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
    private final List<PanListener> panListeners = new ArrayList<PanListener>();
    /** Where the last touch went down; toRealPoint() turns it into data coordinates. */
    private float downX, downY;
    /** The previous position of a one-finger drag (NaN: none), and the finger distance of a pinch (0: none). */
    private float lastX = Float.NaN, lastY;
    private float pinchDistance;
    /** Whether the touch going on has panned or zoomed. */
    private boolean moved;

    public GraphicalView(Context context, LineChart chart) {
        super(context);
        this.chart = chart;
        this.renderer = chart.getRenderer();
    }

    /** Redraws the chart (from any thread). */
    public void repaint() {
        postInvalidate();
    }

    /** Data coordinates {x, y} of the last touch-down. */
    public double[] toRealPoint() {
        // This takes no scale argument, unlike achartengine's toRealPoint(int), which converts the
        // last touch point on the given scale.
        return chart.toRealPoint(downX, downY, getWidth(), getHeight());
    }

    public void addZoomListener(ZoomListener listener) {
        zoomListeners.add(listener);
    }

    public void removeZoomListener(ZoomListener listener) {
        zoomListeners.remove(listener);
    }

    public void addPanListener(PanListener listener) {
        panListeners.add(listener);
    }

    public void removePanListener(PanListener listener) {
        panListeners.remove(listener);
    }

    public void resetZoom() {
        repaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if ((renderer.isPanEnabled() || renderer.isZoomXEnabled() || renderer.isZoomYEnabled()) && handleTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Pans or zooms; true when the event is used up here. */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            pinchDistance = 0;
            moved = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            pinchDistance = distance(event);
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // the drag goes on from wherever the remaining finger next moves
            pinchDistance = 0;
            lastX = Float.NaN;
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() > 1 && pinchDistance > 0) {
                float distance = distance(event);
                if ((renderer.isZoomXEnabled() || renderer.isZoomYEnabled()) && distance > 0) {
                    zoom(distance / pinchDistance);
                    moved = true;
                    for (ZoomListener listener : new ArrayList<ZoomListener>(zoomListeners)) {
                        listener.updateAndStart();
                    }
                }
                pinchDistance = distance;
            } else if (event.getPointerCount() == 1 && renderer.isPanEnabled() && !Float.isNaN(lastX)) {
                pan(event.getX() - lastX, event.getY() - lastY);
                moved |= event.getX() != lastX || event.getY() != lastY;
                for (PanListener listener : new ArrayList<PanListener>(panListeners)) {
                    listener.updateRangeAndStart();
                }
            }
            lastX = event.getX();
            lastY = event.getY();
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            if (moved) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            break;
        }
        return !renderer.isClickEnabled();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Moves the ranges so that the data under the finger follows it by (dx, dy) pixels. */
    private void pan(float dx, float dy) {
        // Pan limits are ignored here, whereas achartengine keeps a pan within the renderer's pan
        // limits.
        RectF area = chart.getArea(getWidth(), getHeight());
        double shiftX = dx * (renderer.getXAxisMax() - renderer.getXAxisMin()) / area.width();
        double shiftY = dy * (renderer.getYAxisMax() - renderer.getYAxisMin()) / area.height();
        renderer.setXAxisMin(renderer.getXAxisMin() - shiftX);
        renderer.setXAxisMax(renderer.getXAxisMax() - shiftX);
        renderer.setYAxisMin(renderer.getYAxisMin() + shiftY);
        renderer.setYAxisMax(renderer.getYAxisMax() + shiftY);
    }

    /** Shrinks (rate > 1, fingers spreading) or widens the enabled ranges about their centre. */
    private void zoom(float rate) {
        // Zoom limits are ignored here, whereas achartengine keeps a zoom within the renderer's
        // zoom limits.
        if (renderer.isZoomXEnabled()) {
            double centre = (renderer.getXAxisMin() + renderer.getXAxisMax()) / 2;
            double half = (renderer.getXAxisMax() - renderer.getXAxisMin()) / 2 / rate;
            renderer.setXAxisMin(centre - half);
            renderer.setXAxisMax(centre + half);
        }
        if (renderer.isZoomYEnabled()) {
            double centre = (renderer.getYAxisMin() + renderer.getYAxisMax()) / 2;
            double half = (renderer.getYAxisMax() - renderer.getYAxisMin()) / 2 / rate;
            renderer.setYAxisMin(centre - half);
            renderer.setYAxisMax(centre + half);
        }
    }
}
