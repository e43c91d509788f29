/*
 * Background job that finds the roots of each derivative expression over the plot's x range and
 * sample count, and posts each root set to the plot's handler as message 22. It then posts the
 * shared intersection set as message 24.
 */
package unnamed;

import com.soltador.calculator.util.SKFMath;

import java.util.ArrayList;
import java.util.HashSet;

final class IntersectionRunnable
    implements Runnable
{
    final DerivativeGraphFragment plot;
    
    IntersectionRunnable(DerivativeGraphFragment fragment)
    {
        plot = fragment;
        return;
    }

    @Override
    public final void run()
    {
        try
        {
            for(DifferenceExpression expression : (ArrayList<DifferenceExpression>) plot.derivatives)
            {
                // Returns without sending message 24 once derivativeRunning is set.
                if(plot.derivativeRunning)
                    return;
                SKFMath.getInstance();
                HashSet hashSet = SKFMath.findRoots(expression, plot.intersectionPoints, plot.xMin, plot.xMax, plot.sampleCount, plot.numberPattern);
                plot.derivativeHandler.obtainMessage(22, hashSet).sendToTarget();
            }
            plot.derivativeHandler.obtainMessage(24, plot.intersectionPoints).sendToTarget();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

}
