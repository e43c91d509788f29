/*
 * Runnable that removes the activity's bottom panel from the layout by setting it GONE, so it
 * takes no space.
 */
package unnamed;

import android.view.View;

import com.soltador.calculator.MainActivity;

public final class HideViewTask implements Runnable {

    final MainActivity activity;

    public HideViewTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.getBottomPanel(activity).setVisibility(View.GONE);
    }
}
