/*
 * Responds to zoom changes on a DerivativeGraphFragment. updateAndStart first leaves trace mode,
 * restoring the button image, detaching the chart's touch listener and removing the current trace.
 * It then copies the renderer's axis range into the fragment and starts either the intersection
 * task or the plot task on a new thread, never both. If plotReady is false, it only sets
 * restartRequested. onReset logs and resets the chart's zoom.
 */
package unnamed;

import com.soltador.calculator.R;

/**
 * Runs when the chart range changes. It turns trace mode off, copies the renderer's axis bounds
 * into the fragment and reruns the intersection or plot task.
 */
final class ChartZoomListener
    implements ZoomListener
{
    final DerivativeGraphFragment plot;

    ChartZoomListener(DerivativeGraphFragment fragment)
    {
        plot = fragment;
        return;
    }

    @Override
    public final void updateAndStart()
    {
        boolean flag = true;
        if(plot.traceOn)
        {
            plot.traceButton.setBackgroundResource(R.drawable.graph_trace_off);
            // Detaching the touch listener stops further touches from moving a trace that no
            // longer exists.
            plot.chartView.setOnTouchListener(null);
            plot.removeCurrentTrace();
            // traceOn is still true here, so this always sets it to false.
            if(plot.traceOn)
                flag = false;
            plot.traceOn = flag;
        }
        // Bounds are copied before any thread starts so the task samples the range now shown.
        plot.xMin = plot.renderer.getXAxisMin();
        plot.xMax = plot.renderer.getXAxisMax();
        plot.yMax = plot.renderer.getYAxisMax();
        plot.yMin = plot.renderer.getYAxisMin();
        if(plot.intersectionOn)
        {
            // The plotReady check and the thread start happen under the fragment lock, the same
            // lock ChartPanListener uses.
            synchronized(plot)
            {
                if(plot.plotReady)
                {
                    plot.plotThread = new Thread(plot.intersectionTask);
                    plot.plotThread.setPriority(Thread.NORM_PRIORITY);
                    plot.plotThread.start();
                } else
                {
                    plot.restartRequested = true;
                }
                // With intersections on, the plot task is not started.
                return;
            }
        }
        synchronized(plot)
        {
            if(plot.plotReady)
            {
                // A new Thread is made for each run, because a Thread cannot be started twice;
                // plotTask itself is reused.
                plot.plotThread = new Thread(plot.plotTask);
                plot.plotThread.setPriority(Thread.NORM_PRIORITY);
                plot.plotThread.start();
            } else
            {
                plot.restartRequested = true;
            }
        }
        return;
    }

    @Override
    public final void onReset()
    {
        Logger.d(plot.tag, "Reset");
        // This resets the chart view's own zoom; the fragment's copied bounds are updated only
        // through updateAndStart.
        plot.chartView.resetZoom();
    }
}
