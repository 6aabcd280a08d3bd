/*
 * Another facade over the AdPosition holder with no state of its own: get and getInstance return
 * the same singleton, and both activity getters return the same weakly held activity.
 */
package app.cache.core.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The app and the activity on top under the name AppHolder; see {@link AdPosition}. */
public final class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    private AppHolder() {
    }

    public static AppHolder get() {
        return INSTANCE;
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return AdPosition.getInstance().getActivity();
    }

    public Activity getActivity() {
        return AdPosition.getInstance().getActivity();
    }

    /**
     * Casts the held context, so it stays null until the holder's init has received the
     * application.
     */
    public Application getApplication() {
        return AdPosition.getInstance().getApplication();
    }

    public Context getContext() {
        return AdPosition.getInstance().getContext();
    }
}
