package app2.sdk.core.common.util;

/** Main-thread poster under the name Clock; see {@link Scheduler}. */
public final class Clock {
    private Clock() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        Scheduler.postDelayed(task, delayMillis);
    }
}
