// Stand-in for the outside chart library achartengine (org.achartengine.renderer.XYMultipleSeriesRenderer),
// written from the app's callers: the chart's settings (series renderers, visible X/Y ranges, pan/zoom/click
// switches, axes and tick labels). Margins are {top, left, bottom, right} in pixels.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    /**
     * An axis range never set is -10..10 here, while achartengine fits a range that was never set
     * to the data of the series.
     */
    private double xMin = -10, xMax = 10, yMin = -10, yMax = 10;
    private boolean panEnabled = true;
    private boolean zoomXEnabled = true, zoomYEnabled = true;
    private boolean clickEnabled;
    private boolean showLabels = true;
    private float labelsTextSize = 10;
    /**
     * No margins by default, unlike achartengine, whose renderer starts with {20, 30, 10, 20}.
     */
    private int[] margins = {0, 0, 0, 0};
    private int axesColor = 0xff808080;
    private Paint.Align xAxisAlign = Paint.Align.LEFT, yAxisAlign = Paint.Align.LEFT;
    private int xLabels = 5, yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.RIGHT;
    private int xLabelsColor = 0xff808080, yLabelsColor = 0xff808080;
    private int yLabelXOffset, yLabelYOffset;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.remove(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public boolean isZoomXEnabled() {
        return zoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return zoomYEnabled;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomXEnabled = x;
        zoomYEnabled = y;
    }

    /** When on, touches the chart does not use for pan/zoom also reach the view's click listener. */
    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    /** CENTER: the X axis runs through y = 0; otherwise along the bottom of the chart. */
    public Paint.Align getXAxisAlign() {
        return xAxisAlign;
    }

    public void setXAxisAlign(Paint.Align align, int scale) {
        xAxisAlign = align;
    }

    /** CENTER: the Y axis runs through x = 0; RIGHT: along the right side; otherwise the left side. */
    public Paint.Align getYAxisAlign() {
        return yAxisAlign;
    }

    /**
     * The scale argument is ignored, so one alignment serves every scale, whereas achartengine
     * keeps the Y axis alignment per scale.
     */
    public void setYAxisAlign(Paint.Align align, int scale) {
        yAxisAlign = align;
    }

    /** Approximate number of tick labels on the X axis. */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    /**
     * The scale is ignored here too: one colour is used for the Y labels of every scale, where
     * achartengine stores a colour for each scale.
     */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public int getYLabelXOffset() {
        return yLabelXOffset;
    }

    public void setYLabelXOffset(int offset) {
        yLabelXOffset = offset;
    }

    public int getYLabelYOffset() {
        return yLabelYOffset;
    }

    public void setYLabelYOffset(int offset) {
        yLabelYOffset = offset;
    }

    // The app calls these to switch parts off or to size and colour the titles; this stand-in draws
    // no background, title, axis titles, legend, grid or zoom buttons, and finds no points by touch,
    // so they change nothing. The axis labels take the X and Y label colours.
    public void setApplyBackgroundColor(boolean apply) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setLabelsColor(int color) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setFitLegend(boolean fit) {
    }

    public void setShowGrid(boolean show) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setMarginsColor(int color) {
    }

    public void setSelectableBuffer(int buffer) {
    }
}
