package adsdk.core.layout.media;

import android.view.View;

public final class MediaViewHelper {
    private MediaViewHelper() {
    }

    /** Shows the ad's media view that the SDK may have left hidden. */
    public static void setViewVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
