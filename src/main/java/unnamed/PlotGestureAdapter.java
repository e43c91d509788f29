/*
 * On gesture start it refreshes the trace. On gesture end it reruns the intersection task when
 * intersections are on, and otherwise redraws the plot and resets the trace if tracing is on.
 */
package unnamed;

final class PlotGestureAdapter
    implements PlotGestureListener
{
    final DerivativeGraphFragment plot;
    
    PlotGestureAdapter(DerivativeGraphFragment fragment)
    {
        plot = fragment;
        return;
    }

    @Override
    public final void onGestureStart()
    {
        plot.refreshTrace();
    }

    @Override
    public final void onGestureEnd()
    {
        if(plot.intersectionOn)
        {
            plot.startPlotThread(plot.intersectionTask);
            return;
        }
        plot.startPlot();
        if(plot.traceOn)
            plot.resetTrace();
    }
}
