/*
 * Replots on a worker thread: clears plotReady, fills each trace from SKFMath.tabulate over
 * xMin..xMax with a step of 0.01 for the default -5..5 range and 1000 samples, then posts message
 * 22 for uiHandler to apply.
 */
package unnamed;

import com.soltador.calculator.util.SKFMath;

import java.util.Iterator;

final class PlotUpdateTask
  implements Runnable
{

    PlotUpdateTask(DerivativeGraphFragment derivativeGraphFragment)
    {
        owner = derivativeGraphFragment;
    }

    @Override
    public final void run()
    {
        owner.plotReady = false;
        GraphData graphData;
        for (Iterator iterator = owner.traces.iterator(); iterator.hasNext(); graphData.populate(SKFMath.tabulate(owner.xMin, owner.xMax, (owner.xMax - owner.xMin) / owner.sampleCount, graphData.title)))
        {
            graphData = (GraphData)iterator.next();
        }

        owner.uiHandler.obtainMessage(22).sendToTarget();
    }

    final DerivativeGraphFragment owner;
}
