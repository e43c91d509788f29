/*
 * Applies each UPDATE_PROGRESS on the looper thread. It reads fragment.progress when the message
 * is handled, so the value can be newer than the one present when the message was posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler{
	
	private final EquationSolverFragment fragment;
	
	ProgressHandler(EquationSolverFragment parentIn){
		super();
		fragment = parentIn;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
		
		case EquationSolverFragment.UPDATE_PROGRESS:
		 
			 if (fragment.speedBar != null){
				 fragment.speedBar.setProgress(fragment.progress);
				 fragment.setEquationTemplate(fragment.progress);
			 }
			 
			 break;
		
		
		
		}// end msg.what checks
	}
	
}
