/*
 * Callbacks for the start and the end of a gesture on the plot.
 */
package unnamed;

interface PlotGestureListener
{

    public abstract void onGestureEnd();

    public abstract void onGestureStart();
}
