/*
 * Forwards to the AdPosition holder, which the start's lifecycle callbacks feed; it keeps no state
 * of its own, so its three activity getters return the same activity.
 */
package app.cache.core.core.util;

import android.app.Activity;
import android.content.Context;

/** The activity on top and the app context under the name ActivityTracker; see {@link AdPosition}. */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Static form of the getters, for callers that don't fetch the instance; null before any
     * activity is created or after the top one is destroyed.
     */
    public static Activity getCurrentActivity() {
        return AdPosition.getInstance().getActivity();
    }

    public Activity getActivity() {
        return AdPosition.getInstance().getActivity();
    }

    public Activity getTopActivity() {
        return AdPosition.getInstance().getActivity();
    }

    public Context getContext() {
        return AdPosition.getInstance().getContext();
    }
}
