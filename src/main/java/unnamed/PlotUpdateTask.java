package unnamed;

import com.soltador.calculator.util.SKFMath;

import java.util.Iterator;

/**
 * Retabulates every trace over the current x range on a worker thread, then sends message 22 to
 * uiHandler.
 */
final class PlotUpdateTask
  implements Runnable
{

    PlotUpdateTask(DerivativeGraphFragment derivativegraphfragment)
    {
        owner = derivativegraphfragment;
    }

    @Override
    public final void run()
    {
        owner.plotReady = false;
        GraphData graphdata;
        // Step is (xMax - xMin) / sampleCount, e.g. 10 / 1000 = 0.01.
        for (Iterator iterator = owner.traces.iterator(); iterator.hasNext(); graphdata.populate(SKFMath.tabulate(owner.xMin, owner.xMax, (owner.xMax - owner.xMin) / owner.sampleCount, graphdata.title)))
        {
            graphdata = (GraphData)iterator.next();
        }

        owner.uiHandler.obtainMessage(22).sendToTarget();
    }

    final DerivativeGraphFragment owner;
}
