/*
 * Recomputes every trace's points on a worker thread over the current X range, with step (xMax -
 * xMin) / sampleCount. It then posts message 220, so uiHandler swaps the new series in and starts
 * the intersection work again. plotReady stays false until that message is handled.
 */
package unnamed;

import com.soltador.calculator.util.SKFMath;

import java.util.Iterator;

final class IntersectionUpdateTask
		  implements Runnable
		{

		    IntersectionUpdateTask(DerivativeGraphFragment derivativeGraphFragment)
		    {
		        owner = derivativeGraphFragment;
		    }

		    @Override
		    public final void run()
		    {
		        Logger.d(owner.tag, "UpdatePlotForIntersection.doInBackground()");
		        owner.plotReady = false;
		        GraphData graphData;
		        for (Iterator iterator = owner.traces.iterator(); iterator.hasNext(); graphData.populate(SKFMath.tabulate(owner.xMin, owner.xMax, (owner.xMax - owner.xMin) / owner.sampleCount, graphData.title)))
		        {
		            graphData = (GraphData)iterator.next();
		        }

		        owner.uiHandler.obtainMessage(220).sendToTarget();
		    }

		    final DerivativeGraphFragment owner;
		}
