/*
 * Background setup for the derivative plot: it samples every trace over the x range, takes each
 * trace's color by its rank, and builds a renderer when there is at least one trace. It then posts
 * message 33 to the UI handler.
 */
package unnamed;

import com.soltador.calculator.util.SKFMath;

import java.util.List;

import org.achartengine.chart.PointStyle;

final class PlotInitRunnable implements Runnable
{
    final DerivativeGraphFragment plot;
    
    PlotInitRunnable(DerivativeGraphFragment fragment)
    {
        plot = fragment;
        return;
    }

    @Override
    public final void run()
    {
        Logger.d(plot.tag, "AsyncInitPlot.doInBackground()");
        // Cleared first, so the plot reads as not ready while its data is rebuilt.
        plot.plotReady = false;
        int colorData[] = new int[plot.traces.size()];
        int i = 0;
        for (GraphData graphData : (List<GraphData>) plot.traces)
        {
            // The step is the range divided by sampleCount; x from -5 to 5 with 100 samples gives
            // a step of 0.1.
            graphData.populate(SKFMath.tabulate(plot.xMin, plot.xMax, (plot.xMax - plot.xMin) / plot.sampleCount, graphData.title));
            colorData[i] = plot.getResources().getColor(plot.colorIds[graphData.rank]);
            i++;
        }

        PointStyle apointstyle[] = new PointStyle[4];
        apointstyle[0] = PointStyle.POINT;
        apointstyle[1] = PointStyle.POINT;
        apointstyle[2] = PointStyle.POINT;
        apointstyle[3] = PointStyle.POINT;
        if (plot.traces != null && plot.traces.size() > 0)
            plot.renderer = plot.createRenderer(plot.traces.size(), colorData, apointstyle);
        plot.uiHandler.obtainMessage(33).sendToTarget();
        return;
    }

}
