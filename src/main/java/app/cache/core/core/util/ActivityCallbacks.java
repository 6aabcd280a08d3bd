/*
 * Gives every step of Application.ActivityLifecycleCallbacks an empty default, so an implementer
 * overrides only the steps it needs, as the AdPosition holder does for create, resume and destroy.
 */
package app.cache.core.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Activity lifecycle callbacks that do nothing unless a listener overrides a step. */
public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {
    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    default void onActivityStarted(Activity activity) {
    }

    @Override
    default void onActivityResumed(Activity activity) {
    }

    @Override
    default void onActivityPaused(Activity activity) {
    }

    @Override
    default void onActivityStopped(Activity activity) {
    }

    /**
     * Leaves outState untouched, so nothing extra is saved for a recreated activity.
     */
    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
    }
}
