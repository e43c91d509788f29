/*
 * Bridge object that the derivative page calls under the name AndroidFunction. It converts the
 * page's LaTeX answer, stores it on the fragment and posts message 22, so DerivativeHandler
 * continues on the handler's thread.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

public final class DerivativeJsInterface
{
    final DerivativeFragment fragment;
    Context context;

    DerivativeJsInterface(DerivativeFragment fragment, Context context)
    {
      this.fragment = fragment;
      this.context = context;
    }

    @JavascriptInterface
    public final void showDerivativeResult(String result)
    {
      fragment.result = FormulaConverter.latexToExpression(result);
      fragment.handler.obtainMessage(22).sendToTarget();
    }
  }
