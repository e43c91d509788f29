/*
 * On a pan, copies the renderer's visible axis range into the fragment's bounds. Under the
 * fragment's lock, it starts the given task on a new thread if plotReady is true; otherwise it
 * sets restartRequested for the run in progress. The same task object is reused for every pan.
 */
package unnamed;

/**
 * Like ChartZoomListener, but always reruns the task given here and leaves trace and
 * intersection state alone.
 */
final class ChartPanListener
    implements PanListener
{
    final DerivativeGraphFragment plot;
    private Runnable task;
    
    public ChartPanListener(DerivativeGraphFragment fragment, Runnable runnable)
    {
        plot = fragment;
        task = runnable;
    }

    @Override
    public final void updateRangeAndStart()
    {
        plot.xMin = plot.renderer.getXAxisMin();
        plot.xMax = plot.renderer.getXAxisMax();
        plot.yMax = plot.renderer.getYAxisMax();
        plot.yMin = plot.renderer.getYAxisMin();
        // During a run in progress only a restart request is recorded.
        synchronized(plot)
        {
            if(plot.plotReady)
            {
                plot.plotThread = new Thread(task);
                plot.plotThread.setPriority(Thread.NORM_PRIORITY);
                plot.plotThread.start();
            } else
            {
                plot.restartRequested = true;
            }
        }
    }
}
