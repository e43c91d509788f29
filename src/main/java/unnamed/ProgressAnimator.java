/*
 * Moves fragment.progress from startProgress toward targetProgress in steps of 3 on a background
 * thread, posting UPDATE_PROGRESS after each step and sleeping 10 ms. For example, 40 to 50 gives
 * 43, 46, 49, 50. When the two values are equal, one message with the target is posted.
 */
package unnamed;

final class ProgressAnimator implements Runnable{
	
	private final EquationSolverFragment fragment;
	ProgressAnimator(EquationSolverFragment parentIn){
		fragment = parentIn;
	}

	@Override
	public final void run() {
		if (fragment.startProgress < fragment.targetProgress){
			for (fragment.progress = fragment.startProgress; fragment.progress < fragment.targetProgress; ){
				
				fragment.progress += 3;
				
				// The clamp makes the final step land exactly on the stop, so setEquationTemplate
				// sees 50 or 97.
				if (fragment.progress > fragment.targetProgress){
					fragment.progress = fragment.targetProgress;
				}
			
				fragment.progressHandler.obtainMessage(EquationSolverFragment.UPDATE_PROGRESS).sendToTarget();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}	
		} else if (fragment.startProgress > fragment.targetProgress) {
			for (fragment.progress = fragment.startProgress; fragment.progress > fragment.targetProgress; ){
				
				fragment.progress -= 3;
				
				if (fragment.progress < fragment.targetProgress){
					fragment.progress = fragment.targetProgress;
				}
			
				fragment.progressHandler.obtainMessage(EquationSolverFragment.UPDATE_PROGRESS).sendToTarget();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			fragment.progress = fragment.targetProgress;
			fragment.progressHandler.obtainMessage(EquationSolverFragment.UPDATE_PROGRESS).sendToTarget();
		}
		
		

	}
}
