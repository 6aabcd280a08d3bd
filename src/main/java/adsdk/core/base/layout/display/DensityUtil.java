/*
 * Converts dp to whole screen pixels; at density 2.75, 10 dp rounds from 27.5 to 28.
 */
package adsdk.core.base.layout.display;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
