package app2.sdk.core.common.util;

/** Main-thread poster under the name Dispatcher; see {@link Scheduler}. */
public final class Dispatcher {
    private Dispatcher() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        Scheduler.postDelayed(task, delayMillis);
    }
}
