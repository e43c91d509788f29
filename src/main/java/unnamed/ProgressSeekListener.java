/*
 * Snaps the seek bar to a stop when the user lets go: 30 or less goes to 3, 31–65 to 50, and above
 * 65 to 97. Each release starts a new thread that runs the shared ProgressAnimator from the
 * released value.
 */
package unnamed;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	private final EquationSolverFragment fragment;
	ProgressSeekListener(EquationSolverFragment parentIn){
		fragment = parentIn;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
		fragment.startProgress = seekBar.getProgress();
		
		if (fragment.startProgress <= 30){
			fragment.targetProgress = 3;
		} else if (fragment.startProgress <= 65){
			fragment.targetProgress = 50;
		} else {
			fragment.targetProgress = 97;
		}
		
		fragment.progressThread = new Thread(fragment.progressRunnable);
		fragment.progressThread.setPriority(Thread.NORM_PRIORITY);
		fragment.progressThread.start();
		
	}

}
