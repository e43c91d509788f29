/*
 * Runs on RecentFormulasFragment's background thread, logging under the fragment's tag and then
 * starting a formula download.
 */
package unnamed;

final class UpdateFormulaRunnable implements Runnable {
	final RecentFormulasFragment owner;

	UpdateFormulaRunnable(RecentFormulasFragment ref) {
		owner = ref;
	}

	@Override
	public final void run() {
		Logger.d(owner.tag, "updateFormulaRunnable.doInBackground()");

		FormulaDownloader downloader = new FormulaDownloader();

		downloader.downloadFormulas();
	}
}
