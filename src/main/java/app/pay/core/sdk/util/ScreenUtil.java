/*
 * Returns the width and height from the activity's resource display metrics, in pixels, as an
 * android.util.Size.
 */
package app.pay.core.sdk.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Size;

/** The screen's size in pixels. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static Size getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Width comes first, as the Size constructor expects.
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
