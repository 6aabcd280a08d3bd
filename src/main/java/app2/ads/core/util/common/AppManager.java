package app2.ads.core.util.common;

import app2.sdk.core.common.util.Scheduler;

/** Main-thread poster under the name AppManager; see {@link Scheduler}. */
public final class AppManager {
    private AppManager() {
    }

    public static void runOnMainThread(Runnable task) {
        Scheduler.post(task);
    }
}
