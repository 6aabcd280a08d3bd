/*
 * Reads the screen's pixel width and height from the application's display metrics and returns
 * them as one pair.
 */
package ad.core.sdk.support.common;

import android.app.Application;
import android.util.DisplayMetrics;

public final class AdManager2 {
    private AdManager2() {
    }

    /** The screen's size in pixels. */
    public static HttpResponse getManager(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        return new HttpResponse(metrics.widthPixels, metrics.heightPixels);
    }
}
