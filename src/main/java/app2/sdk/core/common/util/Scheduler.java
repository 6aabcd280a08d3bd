package app2.sdk.core.common.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread, now or after a delay. */
public final class Scheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Scheduler() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
