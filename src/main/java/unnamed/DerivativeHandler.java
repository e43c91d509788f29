/*
 * On message 22, runs the second half of a derivative request on the handler's looper thread. It
 * replaces the fragment container with the calculator fragment, then hands the function, the
 * stored result and the second row's text to the listener as an Expression.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.soltador.calculator.R;
import com.soltador.calculator.SKFApplication;
import com.soltador.calculator.fragment.DisplayFragment;

final class DerivativeHandler extends Handler
{
  final DerivativeFragment fragment;

  DerivativeHandler(DerivativeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // Only code 22 is handled; any other code has no effect.
    switch (message.what)
    {
    case 22:
      // Without a listener nothing happens, since the listener is also the DisplayFragment that
      // supplies the calculator fragment.
      if (fragment.listener != null)
      {
        SKFApplication.ready = true;
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, ((DisplayFragment)fragment.listener).getCalculatorFragment());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.addToBackStack(null);
        transaction.commit();
        String derivativeExpression = fragment.fxRow.getText().toString();
        Log.e(fragment.tag, "DerivativeExpression = " + derivativeExpression);
        String calculatedDxExpression = fragment.dxRow.getText().toString();
        // The transaction is committed even when the function row is empty; only showResult is
        // skipped then.
        if ((derivativeExpression != null) && (!"".equals(derivativeExpression))) {
          fragment.listener.showResult(new Expression(derivativeExpression, fragment.result, calculatedDxExpression));
        }
      }
    }
  }
}
