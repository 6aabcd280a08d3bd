package ad.core.sdk.support.util;

import android.view.View;

import ad.sdk.support.util.view.ViewUtils;

/** {@link ViewUtils} under the name ViewHelper. */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void removeView(View view) {
        ViewUtils.removeFromParent(view);
    }
}
