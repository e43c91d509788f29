/*
 * Converts 6 density-independent units to pixels, so a density of 2.0 gives 12.
 */
package unnamed;

import android.content.Context;

public final class DensityUtil {

    public static float getSpacingPx(Context context) {
        return context.getResources().getDisplayMetrics().density * 6F;
    }
}
