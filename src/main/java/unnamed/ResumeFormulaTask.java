/*
 * Runnable that logs an update message under the activity's tag, then starts a formula download
 * with a new FormulaDownloader.
 */
package unnamed;

import com.soltador.calculator.MainActivity;

public final class ResumeFormulaTask implements Runnable
{

    final MainActivity activity;

    public ResumeFormulaTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Logger.log(MainActivity.getTag(activity), "MainActivity onResume() update formula.... ");
        (new FormulaDownloader()).downloadFormulas();
    }
}
