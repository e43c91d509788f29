// Stand-in for the outside chart library achartengine (org.achartengine.chart.LineChart), written from the
// app's callers: draws the dataset's series as lines in the renderer's X/Y ranges, with axes and tick labels,
// and maps between screen pixels and data coordinates. The plot area is the view less the renderer's margins.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.text.DecimalFormat;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * achartengine's draw takes (canvas, x, y, width, height, paint); this one takes only the canvas
 * and the view size, and draws from the view's top-left corner with its own paint.
 */
public class LineChart {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /** The plot area in a view of the given size. */
    public RectF getArea(int width, int height) {
        int[] m = renderer.getMargins();
        return new RectF(m[1], m[0], width - m[3], height - m[2]);
    }

    /** Data coordinates {x, y} of the screen point (x, y). */
    public double[] toRealPoint(float x, float y, int width, int height) {
        RectF area = getArea(width, height);
        return new double[] {
                renderer.getXAxisMin() + (x - area.left) * (renderer.getXAxisMax() - renderer.getXAxisMin()) / area.width(),
                renderer.getYAxisMin() + (area.bottom - y) * (renderer.getYAxisMax() - renderer.getYAxisMin()) / area.height()};
    }

    private float screenX(double x, RectF area) {
        return clamp(area.left + (x - renderer.getXAxisMin()) * area.width() / (renderer.getXAxisMax() - renderer.getXAxisMin()));
    }

    private float screenY(double y, RectF area) {
        return clamp(area.bottom - (y - renderer.getYAxisMin()) * area.height() / (renderer.getYAxisMax() - renderer.getYAxisMin()));
    }

    /** Keeps far-off points drawable. */
    private static float clamp(double pixel) {
        return (float) Math.max(-1e6, Math.min(1e6, pixel));
    }

    public void draw(Canvas canvas, int width, int height) {
        RectF area = getArea(width, height);
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        // axes
        float xAxisY = renderer.getXAxisAlign() == Paint.Align.CENTER
                ? Math.max(area.top, Math.min(area.bottom, screenY(0, area))) : area.bottom;
        float yAxisX = renderer.getYAxisAlign() == Paint.Align.CENTER
                ? Math.max(area.left, Math.min(area.right, screenX(0, area)))
                : renderer.getYAxisAlign() == Paint.Align.RIGHT ? area.right : area.left;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(area.left, xAxisY, area.right, xAxisY, paint);
        canvas.drawLine(yAxisX, area.top, yAxisX, area.bottom, paint);
        if (renderer.isShowLabels()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(renderer.getLabelsTextSize());
            paint.setColor(renderer.getXLabelsColor());
            paint.setTextAlign(renderer.getXLabelsAlign());
            double step = tickStep(renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getXLabels());
            for (double x = Math.ceil(renderer.getXAxisMin() / step) * step; x <= renderer.getXAxisMax(); x += step) {
                float px = screenX(x, area);
                canvas.drawLine(px, xAxisY - 3, px, xAxisY + 3, paint);
                canvas.drawText(label(x, step), px, xAxisY + 4 + renderer.getLabelsTextSize(), paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            paint.setTextAlign(renderer.getYLabelsAlign());
            step = tickStep(renderer.getYAxisMin(), renderer.getYAxisMax(), renderer.getYLabels());
            for (double y = Math.ceil(renderer.getYAxisMin() / step) * step; y <= renderer.getYAxisMax(); y += step) {
                float py = screenY(y, area);
                canvas.drawLine(yAxisX - 3, py, yAxisX + 3, py, paint);
                canvas.drawText(label(y, step), yAxisX + renderer.getYLabelXOffset(), py + renderer.getYLabelYOffset(), paint);
            }
        }
        // series, each in its renderer's colour (the renderer of the same index)
        canvas.save();
        canvas.clipRect(area);
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            XYSeriesRenderer r = i < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(i) : new XYSeriesRenderer();
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            boolean open = false;
            for (int k = 0; k < series.getItemCount(); k++) {
                double x = series.getX(k), y = series.getY(k);
                if (!finite(x, y)) {
                    open = false; // the line breaks where the function is undefined
                    continue;
                }
                if (open) {
                    path.lineTo(screenX(x, area), screenY(y, area));
                } else {
                    path.moveTo(screenX(x, area), screenY(y, area));
                    open = true;
                }
            }
            canvas.drawPath(path, paint);
            if (r.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int k = 0; k < series.getItemCount(); k++) {
                    if (finite(series.getX(k), series.getY(k))) {
                        canvas.drawCircle(screenX(series.getX(k), area), screenY(series.getY(k), area),
                                Math.max(4, 2 * r.getLineWidth()), paint);
                    }
                }
            }
        }
        canvas.restore();
    }

    private static boolean finite(double x, double y) {
        return !Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y);
    }

    /** A 1, 2 or 5 times a power of ten step giving about count ticks over min..max. */
    private static double tickStep(double min, double max, int count) {
        double raw = (max - min) / Math.max(1, count);
        if (!(raw > 0) || Double.isInfinite(raw)) {
            return Double.MAX_VALUE;
        }
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / power;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * power;
    }

    private static String label(double value, double step) {
        // rounded to the step, so that 0.30000000000000004 shows as 0.3 and -0.0 as 0
        double rounded = Math.round(value / step) * step;
        return new DecimalFormat("#.########").format(rounded == 0 ? 0 : rounded);
    }
}
