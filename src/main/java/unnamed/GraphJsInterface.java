/*
 * Passes derivative output from page JavaScript to DerivativeGraphFragment. It splits the text on
 * semicolons into formulaStrings and posts message 11 to the fragment's derivativeHandler.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

public final class GraphJsInterface
{
    Context context;
    final DerivativeGraphFragment plot;

    GraphJsInterface(DerivativeGraphFragment fragment, Context context)
    {
        plot = fragment;
        this.context = context;
    }

    /**
     * Called from page JavaScript off the main thread; message 11 moves the work to the handler.
     * Input "a;b" gives two formulas.
     */
    @JavascriptInterface
    public final void showDerivativeResult(String s)
    {
        // String.split drops trailing empty strings, so "a;b;" also gives two formulas.
        plot.formulaStrings = s.split(";");
        plot.derivativeHandler.obtainMessage(11).sendToTarget();
    }
}
