package ad.core.sdk.support.util;

import android.app.Activity;

public final class SizeHelper {
    private SizeHelper() {
    }

    /** A width in pixels as density-independent pixels on the activity's screen. */
    public static int getWidth(Activity activity, int pixels) {
        return Math.round(pixels / activity.getResources().getDisplayMetrics().density);
    }
}
