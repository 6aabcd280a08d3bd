package app2.ads.core.util.common;

import android.os.Handler;

import app2.sdk.core.common.util.Scheduler;

/** Main-thread poster under the name MainThread; see {@link Scheduler}. */
public final class MainThread {
    private MainThread() {
    }

    public static Handler getHandler() {
        return Scheduler.getHandler();
    }

    public static void post(Runnable task) {
        Scheduler.post(task);
    }
}
