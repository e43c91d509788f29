package unnamed;

/**
 * Thread body started by FormulaBrowserFragment.onCreate; it runs the formula download.
 */
final class PreloadRunnable implements Runnable
{
    final FormulaBrowserFragment fragment;

    PreloadRunnable(FormulaBrowserFragment browserFragment)
    {
    	super();
        fragment = browserFragment;
    }

    public final void run()
    {
        FormulaDownloader downloader = new FormulaDownloader();
        downloader.downloadFormulas();
    }
}
