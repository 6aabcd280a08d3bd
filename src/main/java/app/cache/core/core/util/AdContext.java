package app.cache.core.core.util;

import android.app.Activity;
import android.app.Application;

/** The app and the activity on top under the name AdContext; see {@link AdPosition}. */
public final class AdContext {
    private static final AdContext INSTANCE = new AdContext();

    private AdContext() {
    }

    public static AdContext getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return AdPosition.getInstance().getActivity();
    }

    public Application getApplication() {
        return AdPosition.getInstance().getApplication();
    }
}
