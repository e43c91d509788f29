/*
 * Receives up to four solution strings from page JavaScript and stores each in its own field on
 * the fragment. Only showResult4 posts FORMULA_KEYS_PARSED to the fragment's resultHandler. The
 * other three values must therefore be set before that call, or the handler reads stale or null
 * fields.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

public final class EquationSolverJsInterface {
	Context context;
	
	private final EquationSolverFragment fragment;
	
	EquationSolverJsInterface(EquationSolverFragment parentIn, Context mContext){
		super();
		fragment = parentIn;
		this.context = mContext;
	}

    @JavascriptInterface
    public final void showResult1(String resultValue) {
    	fragment.solution1 = resultValue;
    }
    
    @JavascriptInterface
    public final void showResult2(String resultValue) {
    	fragment.solution2 = resultValue;
    }
    
    @JavascriptInterface
    public final void showResult3(String resultValue) {
    	fragment.solution3 = resultValue;
    }
    
    @JavascriptInterface
    public final void showResult4(String resultValue) {
    	// The last result to arrive triggers display of all four stored fields.
    	fragment.solution4 = resultValue;
    	
    // Hand off to the result handler, which shows the equation and its solutions
    	
    	fragment.resultHandler.obtainMessage(EquationSolverFragment.FORMULA_KEYS_PARSED).sendToTarget();

    }
} //end Javascript Bridge
