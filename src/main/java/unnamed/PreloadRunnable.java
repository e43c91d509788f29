package unnamed;

/**
 * Thread body started by FormulaListFragment2.onCreate; it runs the formula download.
 */
final class PreloadRunnable implements Runnable
{
    final FormulaListFragment2 fragment;

    PreloadRunnable(FormulaListFragment2 formulalistfragment2)
    {
    	super();
        fragment = formulalistfragment2;
    }

    public final void run()
    {
        FormulaDownloader downloader = new FormulaDownloader();
        downloader.downloadFormulas();
    }
}
