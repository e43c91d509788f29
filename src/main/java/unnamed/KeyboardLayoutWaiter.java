/*
 * Runnable that waits for the top panel and pager to be measured, then sizes and resets the
 * display fragment. Until both heights are nonzero, it reposts the layout-wait task and counts
 * down a retry counter kept on the activity.
 */
package unnamed;

import com.soltador.calculator.MainActivity;

public final class KeyboardLayoutWaiter implements Runnable {

    final MainActivity activity;

    public KeyboardLayoutWaiter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int topHeight = MainActivity.getTopPanel(activity).getMeasuredHeight();
        int pagerHeight = MainActivity.getPager(activity).getMeasuredHeight();

        if (topHeight != 0 && pagerHeight != 0) {
            MainActivity.getDisplayFragment(activity).setDisplayHeight(topHeight, pagerHeight);
            MainActivity.getDisplayFragment(activity).moveUp();
            MainActivity.getDisplayFragment(activity).resetDisplay();

            // On first launch an empty message is sent; otherwise auto-hide runs unless the
            // activity was started from help.
            if (AppPrefs.isFirstIn(activity)) {
                MainActivity.getHandler(activity).sendEmptyMessageDelayed(1, 700L);
            } else if (!MainActivity.isStartedFromHelp(activity)) {
                MainActivity.getHandler(activity).postDelayed(MainActivity.getAutoHideTask(activity), 700L);
            }
        } else {
            // layout not measured yet: retry until the counter runs out
            int remaining = MainActivity.getLayoutRetries(activity);
            MainActivity.setLayoutRetries(activity, remaining - 1);
            // With 2 retries left, it reposts twice and throws on the third unmeasured pass.
            if (remaining == 0) {
                throw new RuntimeException("Unable to get keyboard layout height!");
            }
            MainActivity.getHandler(activity).postDelayed(MainActivity.getLayoutWaitTask(activity), 700L);
        }
    }
}
