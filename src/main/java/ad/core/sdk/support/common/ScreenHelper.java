package ad.core.sdk.support.common;

import android.app.Application;

/** The screen's size under the name ScreenHelper; see {@link AdManager2}. */
public final class ScreenHelper {
    private ScreenHelper() {
    }

    public static HttpResponse getSize(Application application) {
        return AdManager2.getManager(application);
    }
}
