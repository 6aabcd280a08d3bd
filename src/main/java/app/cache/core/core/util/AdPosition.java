package app.cache.core.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the application context and the activity on top, fed by the start's
 * activity lifecycle callbacks. The many {@code AdPosition.getInstance().getContext()} callers
 * of the project read it.
 */
public final class AdPosition implements ActivityCallbacks {
    private static final AdPosition INSTANCE = new AdPosition();
    private Context context;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private AdPosition() {
    }

    public static AdPosition getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (context != application) {
            context = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Context getContext() {
        return context;
    }

    /** The host of the app, under its other name: this holder. */
    public static AdPosition getHost() {
        return INSTANCE;
    }

    public Application getApplication() {
        return (Application) context;
    }

    /** The application context, under the name the game's analytics facade calls. */
    public Context getName() {
        return context;
    }

    public Activity getActivity() {
        return activity.get();
    }

    /**
     * Told when an activity (not one closing) comes on top ({@link #EVENT_RESUMED}); the channel
     * plugin waits for it.
     */
    public interface Listener {
        void onEvent(int event);
    }

    public static final int EVENT_RESUMED = 1;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        activity = new WeakReference<>(a);
    }


    @Override
    public void onActivityResumed(Activity a) {
        activity = new WeakReference<>(a);
        if (listener != null && !a.isFinishing()) {
            listener.onEvent(EVENT_RESUMED);
        }
    }




    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity.get() == a) {
            activity.clear();
        }
    }
}
