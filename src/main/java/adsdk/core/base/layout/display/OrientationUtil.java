/*
 * Tells whether an activity's current resource configuration is portrait; landscape or undefined
 * orientation gives false.
 */
package adsdk.core.base.layout.display;

import android.app.Activity;
import android.content.res.Configuration;

public final class OrientationUtil {
    private OrientationUtil() {
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
