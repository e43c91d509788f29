/*
 * Runs a FormulaDownloader download on the background thread that FormulaListFragment starts in
 * onCreate.
 */
package unnamed;

final class FormulaLoaderRunnable implements Runnable {
	
	private final FormulaListFragment fragment;
	
	FormulaLoaderRunnable(FormulaListFragment parentIn){
		fragment = parentIn;
	}

	@Override
	public final void run() {
		new FormulaDownloader().downloadFormulas();
		
	}

}
