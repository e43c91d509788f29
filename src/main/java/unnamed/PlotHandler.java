/*
 * Applies background results to the fragment on the handler's looper thread, switching on four
 * message codes: 33 after setup, 22 after a plain replot, 220 after an intersection replot, and 44
 * to rebuild the max/min list. Both replot cases follow the same steps: empty the dataset, add
 * each trace's series in order, let keepCurrentTrace trim renderers and restore the trace point,
 * set plotReady, and start another worker if a restart was requested. They hold the fragment's
 * lock while the dataset changes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class PlotHandler extends Handler
{

    PlotHandler(DerivativeGraphFragment derivativeGraphFragment)
    {
        owner = derivativeGraphFragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
        default:
            return;

        case 33:
        {
            Logger.d(owner.tag, "AsyncInitPlot.onPostExecute()");
            // Only the dataset changes here; showPlot then needs the renderer count to equal
            // traces.size().
            owner.clearSeries();
            GraphData graphData;
            for (Iterator iterator = owner.traces.iterator(); iterator.hasNext(); owner.dataset.addSeries(graphData.series))
            {
                graphData = (GraphData)iterator.next();
            }

            owner.plotReady = true;
            // If the fragment is paused, onResume builds the chart later because plotReady is now
            // set.
            if (owner.resumed)
            {
                Logger.d(owner.tag, "calling showPlot() from postOnExecute()");
                owner.showPlot();
            }
            // The Y range is set after showPlot, but the renderer is shared, so the chart still
            // picks it up when drawn.
            owner.renderer.setYAxisMax(owner.yMax);
            owner.renderer.setYAxisMin(owner.yMin);
            return;
        }

        case 44:
            owner.notifyTraces();
            return;
        	 
        case 22:
        	
            synchronized (owner)
            {
                // Every series is removed and the new formula series are added; the renderers of
                // the removed extra series go too, and a shown trace point comes back after them.
                int j = owner.dataset.getSeriesCount();
                for (int k = 0; k < j; k++)
                {
                    owner.dataset.removeSeries(0);
                }
                GraphData graphData;
                for (Iterator iterator = owner.traces.iterator(); iterator.hasNext(); owner.dataset.addSeries(graphData.series))
                {
                    graphData = (GraphData)iterator.next();
                }

                owner.keepCurrentTrace();
                owner.plotReady = true;
                // A restart runs PlotUpdateTask again on a new plotThread.
                if (owner.restartRequested)
                {
                    owner.restartRequested = false;
                    owner.plotThread = new Thread(owner.plotTask);
                    owner.plotThread.setPriority(Thread.NORM_PRIORITY);
                    owner.plotThread.start();
                }
            }
            owner.chartView.repaint();
            // With max/min on, its list is rebuilt for the new data.
            if (owner.plotReady && owner.maxMinOn)
            {
                owner.notifyTraces();
                return;
            }
            break;
        case 220:
        {
            Logger.d(owner.tag, "UpdatePlot.onPostExecute()");
            synchronized (owner)
            {
                int j1 = owner.dataset.getSeriesCount();
                for (int k1 = 0; k1 < j1; k1++)
                {
                    owner.dataset.removeSeries(0);
                }
                GraphData graphData;
                for (Iterator iterator = owner.traces.iterator(); iterator.hasNext(); owner.dataset.addSeries(graphData.series))
                {
                    graphData = (GraphData)iterator.next();
                }

                owner.keepCurrentTrace();
                owner.plotReady = true;
                if (owner.restartRequested)
                {
                    owner.restartRequested = false;
                    // Here a restart reruns the intersection replot instead.
                    owner.plotThread = new Thread(owner.intersectionTask);
                    owner.plotThread.setPriority(Thread.NORM_PRIORITY);
                    owner.plotThread.start();
                }
            }
            owner.chartView.repaint();
            if (owner.plotReady && owner.maxMinOn)
            {
                owner.notifyTraces();
            }
            // Intersections are recomputed for the new range on every 220, whether or not a
            // restart was started.
            owner.startDerivative();
            break;
        }
        }
    }

    final DerivativeGraphFragment owner;
}
