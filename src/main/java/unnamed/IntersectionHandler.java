/*
 * Runs intersection work for a DerivativeGraphFragment on the thread that created the handler,
 * since super() binds it to that thread's looper. Code 11 loads new formulas into the fragment's
 * derivative expressions and starts derivativeTask on a fresh thread unless one is still alive.
 * Code 22 merges a set of found points into the fragment and redraws. Code 24 passes the gathered
 * intersectionPoints to the fragment's callback. All state lives on the fragment, and code 22
 * holds the fragment's monitor while it adds points.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashSet;

/**
 * Receives formulas from GraphJsInterface (11) and root sets from IntersectionRunnable (22, 24), so their
 * work runs on this handler's thread.
 */
final class IntersectionHandler extends Handler
{
    final DerivativeGraphFragment plot;
    
    IntersectionHandler(DerivativeGraphFragment fragment)
    {
        super();
        plot = fragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 11: // '\013'
            if (plot.formulaStrings != null)
            {
                // formulaStrings[i] goes into derivatives[i]; derivatives needs at least as many
                // entries or get(i) throws.
                for (int i = 0, j = plot.formulaStrings.length; i < j; i++) {
                    DifferenceExpression exp = (DifferenceExpression) plot.derivatives.get(i);
                    exp.setExpression(FormulaConverter.latexToExpression(plot.formulaStrings[i]));
                }

            }
            // Set before the alive check, so the flag records that new formulas arrived even when
            // the running thread is left alone.
            plot.pendingDerivative = true;
            // While a derivative run is alive the new formulas are stored, but no second thread
            // starts.
            if (plot.derivativeThread != null && plot.derivativeThread.isAlive())
                return;
            plot.derivativeRunning = false;
            // Cleared before the new run so points from the previous formulas don't mix in.
            plot.intersectionPoints.clear();
            // A new Thread each time, because a finished Thread cannot be started again.
            plot.derivativeThread = new Thread(plot.derivativeTask);
            plot.derivativeThread.setPriority(Thread.NORM_PRIORITY);
            plot.derivativeThread.start();
            return;

        case 22: // 0x16
            synchronized (plot)
            {
                try
                {
                    HashSet hashSet = (HashSet)message.obj;
                    // A null payload counts as an empty set.
                    if(hashSet == null)
                        hashSet = new HashSet();
                    // Results are dropped while intersections are off or the fragment is detached.
                    if(plot.intersectionOn && plot.getActivity() != null)
                    {
                        for(RoundedPoint point : (HashSet<RoundedPoint>) hashSet)
                            Log.e(plot.tag, "intersectionPoint: pair.getX() = " + point.valueX + " || pair.getY() " + point.valueY);
                        plot.addIntersectionPoints(hashSet);
                    }
                    // The view is redrawn even when the points were dropped, as long as it still
                    // exists.
                    if(plot.getView() != null)
                        plot.getView().invalidate();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            return;
        // Only 24 reaches the callback below; every other code has already returned.
        case 24: // '\030'
            break;
        }
        if(plot.callback != null)
        {
            // The list itself is handed over, so the clear in code 11 and later additions also
            // change what the callback holds.
            plot.callback.setSecondItems(plot.intersectionPoints);
            return;
        }
    }
}
